/*
 * Exposes the three SwaroSettingsNavDirections actions to the photo-id activity by forwarding each
 * static call unchanged; openDefault returns a plain NavDirections, while the other two return
 * that class's own direction types.
 */
package edu.nornedor.birds.merlin.id.photo.ui;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.SwaroSettingsNavDirections;

public class PhotoIdActivityDirections {
  private PhotoIdActivityDirections() {
  }

  @NonNull
  public static NavDirections openDefault() {
    return SwaroSettingsNavDirections.openDefault();
  }

  @NonNull
  public static SwaroSettingsNavDirections.ActivateFalke activateFalke() {
    return SwaroSettingsNavDirections.activateFalke();
  }

  @NonNull
  public static SwaroSettingsNavDirections.ActivateDg activateDg() {
    return SwaroSettingsNavDirections.activateDg();
  }
}
