/*
 * Returns whatever ClassicIdNavGraphDirections.actionOpenPacksRequired builds, so this action is
 * defined in one place and only forwarded here.
 */
package edu.nornedor.birds.merlin.packs.ui;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;

public class BirdPacksActivityDirections {
  private BirdPacksActivityDirections() {
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
