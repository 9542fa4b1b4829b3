/*
 * Provides the size picker's next step, an argument-free action to the color picker, together with
 * the packs-required action shared across the ClassicIdNavGraphDirections screens.
 */
package edu.nornedor.birds.merlin.id.classic.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class SizeFragmentDirections {
  private SizeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenColorPicker() {
    return new ActionOnlyNavDirections(R.id.action_open_color_picker);
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
