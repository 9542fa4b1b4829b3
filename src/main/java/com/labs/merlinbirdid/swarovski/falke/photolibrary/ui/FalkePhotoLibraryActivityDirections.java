/*
 * Gives the photo library activity the navigation actions declared at the identify graph level.
 * Each static method forwards unchanged to IdentifyNavGraphDirections. Most take no arguments and
 * return plain NavDirections. openNoCoverageHelp returns its specific OpenNoCoverageHelp type, and
 * globalImportFile passes through a Uri, a title and an isImport flag. Nothing is added here, so
 * any argument checks or defaults belong to the IdentifyNavGraphDirections methods being called.
 * The private constructor keeps the class from being instantiated.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;

public class FalkePhotoLibraryActivityDirections {
  private FalkePhotoLibraryActivityDirections() {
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
