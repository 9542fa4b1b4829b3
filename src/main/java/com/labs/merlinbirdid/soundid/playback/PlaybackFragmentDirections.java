/*
 * Builds the navigation requests available from the playback screen. Two of them carry action ids
 * local to this screen. The rest forward unchanged to IdentifyNavGraphDirections, so the shared
 * actions can be called through this class under the same names. The class holds no state and
 * offers only static factories.
 */
package com.labs.merlinbirdid.soundid.playback;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;
import com.labs.merlinbirdid.app.R;

@SuppressWarnings({"unchecked", "deprecation", "GeneratedJreConstructor"})
public class PlaybackFragmentDirections {
  // Private so the class is used only through its static methods.
  private PlaybackFragmentDirections() {
  }

  @NonNull
  public static NavDirections startNewRecording() {
    // ActionOnlyNavDirections carries just the action id and an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.start_new_recording);
  }

  @NonNull
  public static NavDirections startNewRecordingClearBackstack() {
    // Same kind of object as startNewRecording, differing only in the action id handed to the
    // navigator.
    return new ActionOnlyNavDirections(R.id.start_new_recording_clear_backstack);
  }

  @NonNull
  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  @NonNull
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
    // Keeps the delegate's specific return type, so members it adds beyond NavDirections stay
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
