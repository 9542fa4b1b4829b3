/*
 * Hands the results screen the packs-required direction built by ClassicIdNavGraphDirections,
 * adding no arguments of its own.
 */
package edu.nornedor.birds.merlin.id.results.ui;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;

public class BirdResultsFragmentDirections {
  private BirdResultsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
