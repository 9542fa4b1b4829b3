/*
 * Exposes the navigation actions of SwaroSettingsNavDirections under this class, and each method
 * returns that class's result unchanged.
 */
package com.labs.merlinbirdid.app;

import androidx.navigation.NavDirections;

public class BlankFragmentDirections {
  private BlankFragmentDirections() {
  }

  public static NavDirections openDefault() {
    return SwaroSettingsNavDirections.openDefault();
  }

  public static SwaroSettingsNavDirections.ActivateFalke activateFalke() {
    return SwaroSettingsNavDirections.activateFalke();
  }

  public static SwaroSettingsNavDirections.ActivateDg activateDg() {
    return SwaroSettingsNavDirections.activateDg();
  }
}
