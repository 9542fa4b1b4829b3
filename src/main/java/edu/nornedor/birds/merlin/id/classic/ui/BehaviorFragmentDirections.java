/*
 * Gives the behavior picker's two actions: a local step to the progress screen, which carries no
 * arguments, and the classic-id graph's shared packs-required action.
 */
package edu.nornedor.birds.merlin.id.classic.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class BehaviorFragmentDirections {
  private BehaviorFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenProgress() {
    return new ActionOnlyNavDirections(R.id.action_open_progress);
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
