/*
 * Exposes the graph-wide actions of IdentifyNavGraphDirections to the location-services help
 * screen as static methods. Each method forwards to the same-named factory there and this class
 * defines no action of its own, so the returned directions match those the identify screen's
 * direction class produces.
 */
package edu.nornedor.birds.merlin.home.birdoftheday;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;

public class HelpLocationServicesFragmentDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private HelpLocationServicesFragmentDirections() {
  }

  @NonNull
  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  @NonNull
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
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
  public static IdentifyNavGraphDirections.GlobalImportFile globalImportFile(@NonNull Uri uri,
      @NonNull String title, boolean isImport) {
    // The three arguments are forwarded to the graph-level factory as given.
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
