/*
 * Provides the sound-ID onboarding screen's navigation actions as static factories. All but one
 * delegate to IdentifyNavGraphDirections and return its objects unchanged. openLiveRecording is
 * the local action: an ActionOnlyNavDirections holding just R.id.open_live_recording, so the live
 * recording screen is reached with no arguments.
 */
package com.labs.merlinbirdid.soundid.onboarding;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class SoundIdOnboardingFragmentDirections {
  /**
   * Private, so the class serves only as a holder for static factories.
   */
  private SoundIdOnboardingFragmentDirections() {
  }

  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  /**
   * Returns the shared graph's concrete type rather than NavDirections.
   */
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
    return IdentifyNavGraphDirections.openNoCoverageHelp();
  }

  public static NavDirections openLiveRecording() {
    // Only the action id is stored; getArguments on the returned object yields no values.
    return new ActionOnlyNavDirections(R.id.open_live_recording);
  }

  public static NavDirections openWhyNotIdentifyingHelp() {
    return IdentifyNavGraphDirections.openWhyNotIdentifyingHelp();
  }

  public static NavDirections openWhyLocationImportantHelp() {
    return IdentifyNavGraphDirections.openWhyLocationImportantHelp();
  }

  public static NavDirections openNoFreqHelp() {
    return IdentifyNavGraphDirections.openNoFreqHelp();
  }

  public static NavDirections openSilenceDetected() {
    return IdentifyNavGraphDirections.openSilenceDetected();
  }

  /**
   * Passes uri, title and isImport unchanged to the shared graph's import-file action.
   */
  public static IdentifyNavGraphDirections.GlobalImportFile globalImportFile(Uri uri,
      @NonNull String title, boolean isImport) {
    return IdentifyNavGraphDirections.globalImportFile(uri, title, isImport);
  }

  public static NavDirections globalCancelAndGoHome() {
    return IdentifyNavGraphDirections.globalCancelAndGoHome();
  }

  public static NavDirections globalOpenPacks() {
    return IdentifyNavGraphDirections.globalOpenPacks();
  }
}
