/*
 * Turns the playback screen's arguments from a Bundle into a map and back. uri and title have to
 * be present and title non-null, while isImport defaults to false. The getters cast what
 * fromBundle stored.
 */
package com.labs.merlinbirdid.soundid.playback;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation", "GeneratedJreConstructor"})
public class PlaybackFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PlaybackFragmentArgs() {
  }

  @NonNull
  public static PlaybackFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PlaybackFragmentArgs __result = new PlaybackFragmentArgs();
    // Sets the loader so the Parcelable Uri is read back with this app's classes.
    bundle.setClassLoader(PlaybackFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("uri")) {
      throw new IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue");
    }
    // The key has to exist, but its value may be null, so getUri can return null.
    __result.arguments.put("uri", (Uri) bundle.<Parcelable>getParcelable("uri"));
    if (!bundle.containsKey("title")) {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    String title = bundle.getString("title");
    if (title == null) {
      throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
    }
    __result.arguments.put("title", title);
    // An absent key gives false, so the map always holds a Boolean and the unboxing cast in
    // getIsImport never meets null.
    __result.arguments.put("isImport", bundle.getBoolean("isImport", false));
    return __result;
  }

  public Uri getUri() {
    return (Uri) arguments.get("uri");
  }

  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  public boolean getIsImport() {
    return (boolean) arguments.get("isImport");
  }

  @NonNull
  public Bundle toBundle() {
    // Writes all three keys, so passing the result to fromBundle gives back the same values, even
    // a null uri.
    Bundle __result = new Bundle();
    __result.putParcelable("uri", getUri());
    __result.putString("title", getTitle());
    __result.putBoolean("isImport", getIsImport());
    return __result;
  }
}
