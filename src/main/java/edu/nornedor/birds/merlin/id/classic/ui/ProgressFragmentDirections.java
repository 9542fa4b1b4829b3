/*
 * Provides the classic progress screen's argument-free action to results, together with the
 * packs-required action shared across the ClassicIdNavGraphDirections screens.
 */
package edu.nornedor.birds.merlin.id.classic.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class ProgressFragmentDirections {
  private ProgressFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenResults() {
    return new ActionOnlyNavDirections(R.id.action_open_results);
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
