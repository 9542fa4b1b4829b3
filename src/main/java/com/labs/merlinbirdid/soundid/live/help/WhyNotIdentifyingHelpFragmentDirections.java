/*
 * Supplies the why-not-identifying help screen with the shared identify graph's navigation actions
 * as static factories. Each factory delegates to the method of the same name in
 * IdentifyNavGraphDirections, so changing an action's id or arguments there also changes it here.
 * The screen declares no action or argument of its own.
 */
package com.labs.merlinbirdid.soundid.live.help;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;

public class WhyNotIdentifyingHelpFragmentDirections {
  /**
   * Not instantiable; callers use the static factories only.
   */
  private WhyNotIdentifyingHelpFragmentDirections() {
  }

  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  /**
   * The concrete type is kept so that callers get the shared class, not plain NavDirections.
   */
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
    return IdentifyNavGraphDirections.openNoCoverageHelp();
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
   * The only call here with parameters; all three pass through to the shared factory.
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
