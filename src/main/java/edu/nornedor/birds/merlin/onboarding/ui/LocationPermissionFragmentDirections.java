/*
 * Provides the two navigation exits from the location permission screen. Neither passes arguments,
 * so each factory returns an ActionOnlyNavDirections that holds only an action id.
 */
package edu.nornedor.birds.merlin.onboarding.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

public class LocationPermissionFragmentDirections {
  /**
   * Hidden constructor, so the class is used only through its static factories.
   */
  private LocationPermissionFragmentDirections() {
  }

  @NonNull
  public static NavDirections suggestedPacks() {
    return new ActionOnlyNavDirections(R.id.suggested_packs);
  }

  @NonNull
  public static NavDirections locationPermissionNotGranted() {
    return new ActionOnlyNavDirections(R.id.location_permission_not_granted);
  }
}
