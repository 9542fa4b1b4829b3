/*
 * Gives the sound library screen's navigation actions: one that carries no arguments, and one that
 * reuses the live screen's directions object to open a recording.
 */
package com.labs.merlinbirdid.soundid.soundlibrary;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.soundid.live.LiveSoundIdFragmentV3Directions;

@SuppressWarnings({"unchecked", "deprecation", "GeneratedJreConstructor"})
public class SoundLibraryFragmentDirections {
  private SoundLibraryFragmentDirections() {
  }

  @NonNull
  public static NavDirections startNewRecording() {
    // ActionOnlyNavDirections carries only the action id, with an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.start_new_recording);
  }

  // The live screen's open_recording action has the same id and arguments as this screen's.
  @NonNull
  public static LiveSoundIdFragmentV3Directions.OpenRecording openRecording(@NonNull Uri uri,
      @NonNull String title, boolean isImport) {
    return LiveSoundIdFragmentV3Directions.openRecording(uri, title, isImport);
  }
}
