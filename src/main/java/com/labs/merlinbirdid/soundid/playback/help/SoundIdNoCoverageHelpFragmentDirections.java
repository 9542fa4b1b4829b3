/*
 * Builds the navigation requests available from the no-coverage help screen. One action, to the
 * supported-birds list, is local and built directly from its action id. Every other method
 * forwards unchanged to IdentifyNavGraphDirections, so the shared actions keep the same names
 * here. The class offers only static factories and holds no state.
 */
package com.labs.merlinbirdid.soundid.playback.help;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;
import com.labs.merlinbirdid.app.R;

@SuppressWarnings({"unchecked", "deprecation", "GeneratedJreConstructor"})
public class SoundIdNoCoverageHelpFragmentDirections {
  private SoundIdNoCoverageHelpFragmentDirections() {
  }

  @NonNull
  public static NavDirections openSupportedBirds() {
    // Carries only the action id with an empty argument bundle, so none of this screen's counts
    // are passed along.
    return new ActionOnlyNavDirections(R.id.open_supported_birds);
  }

  @NonNull
  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  @NonNull
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
    // Returns the delegate's own type rather than NavDirections, keeping any members it adds
    // reachable.
    return IdentifyNavGraphDirections.openNoCoverageHelp();
  }

  @NonNull
  public static NavDirections openWhyNotIdentifyingHelp() {
    return IdentifyNavGraphDirections.openWhyNotIdentifyingHelp();
  }

  @NonNull
  public static NavDirections openWhyLocationImportantHelp() {
    return IdentifyNavGraphDirections.openWhyLocationImportantHelp();
  }

  @NonNull
  public static NavDirections openNoFreqHelp() {
    return IdentifyNavGraphDirections.openNoFreqHelp();
  }

  @NonNull
  public static NavDirections openSilenceDetected() {
    return IdentifyNavGraphDirections.openSilenceDetected();
  }

  @NonNull
  public static IdentifyNavGraphDirections.GlobalImportFile globalImportFile(Uri uri,
      String title, boolean isImport) {
    // Passes uri, title and isImport through untouched.
    return IdentifyNavGraphDirections.globalImportFile(uri, title, isImport);
  }

  @NonNull
  public static NavDirections globalCancelAndGoHome() {
    return IdentifyNavGraphDirections.globalCancelAndGoHome();
  }

  @NonNull
  public static NavDirections globalOpenPacks() {
    return IdentifyNavGraphDirections.globalOpenPacks();
  }
}
