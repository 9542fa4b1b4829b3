/*
 * Provides the location screen's next step, an argument-free action to the date picker, together
 * with the packs-required action shared across the ClassicIdNavGraphDirections screens.
 */
package edu.nornedor.birds.merlin.id.classic.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class LocationFragmentDirections {
  private LocationFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenDatePicker() {
    return new ActionOnlyNavDirections(R.id.action_open_date_picker);
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
