/*
 * Provides the color picker's next step, an argument-free action to the behavior picker, together
 * with the packs-required action shared across the ClassicIdNavGraphDirections screens.
 */
package edu.nornedor.birds.merlin.id.classic.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class ColorFragmentDirections {
  private ColorFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenBehaviorPicker() {
    return new ActionOnlyNavDirections(R.id.action_open_behavior_picker);
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
