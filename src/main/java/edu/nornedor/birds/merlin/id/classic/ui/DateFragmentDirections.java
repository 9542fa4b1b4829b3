/*
 * Provides the date picker's next step, an argument-free action to the size picker, together with
 * the packs-required action shared across the ClassicIdNavGraphDirections screens.
 */
package edu.nornedor.birds.merlin.id.classic.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class DateFragmentDirections {
  private DateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenSizePicker() {
    return new ActionOnlyNavDirections(R.id.action_open_size_picker);
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
