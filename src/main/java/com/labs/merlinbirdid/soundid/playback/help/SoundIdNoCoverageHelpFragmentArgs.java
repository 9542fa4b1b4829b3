/*
 * Holds the three integer counts passed to the no-coverage help screen and converts them between a
 * Bundle, a SavedStateHandle and a map held in the object. The two static readers fill each count
 * missing from the source with 0, so every instance they return holds all three keys. The two
 * writers apply the same default in the other direction. A Builder collects values into its own
 * map and hands it to the private constructor, which copies it. Getters unbox straight from the
 * map, so a key that was never stored makes them throw NullPointerException.
 */
package com.labs.merlinbirdid.soundid.playback.help;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation", "GeneratedJreConstructor"})
public class SoundIdNoCoverageHelpFragmentArgs implements NavArgs {
  // Raw map from argument name to a boxed Integer. Every reader and writer below goes through
  // these three string keys, which must match on both sides.
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  @SuppressLint("ValidFragment")
  private SoundIdNoCoverageHelpFragmentArgs() {
  }

  // Copies the entries, so later changes to the builder's map do not reach the built object.
  private SoundIdNoCoverageHelpFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SoundIdNoCoverageHelpFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SoundIdNoCoverageHelpFragmentArgs __result = new SoundIdNoCoverageHelpFragmentArgs();
    // Sets the loader the bundle uses when it unparcels its contents, before any key is read.
    bundle.setClassLoader(SoundIdNoCoverageHelpFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("coveredCount")) {
      int coveredCount;
      coveredCount = bundle.getInt("coveredCount");
      __result.arguments.put("coveredCount", coveredCount);
    } else {
      // An absent key becomes 0, so getCoveredCount on the result never meets a missing entry.
      __result.arguments.put("coveredCount", 0);
    }
    if (bundle.containsKey("nearbyCount")) {
      int nearbyCount;
      nearbyCount = bundle.getInt("nearbyCount");
      __result.arguments.put("nearbyCount", nearbyCount);
    } else {
      __result.arguments.put("nearbyCount", 0);
    }
    if (bundle.containsKey("supportedBirdsCount")) {
      int supportedBirdsCount;
      supportedBirdsCount = bundle.getInt("supportedBirdsCount");
      __result.arguments.put("supportedBirdsCount", supportedBirdsCount);
    } else {
      __result.arguments.put("supportedBirdsCount", 0);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SoundIdNoCoverageHelpFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SoundIdNoCoverageHelpFragmentArgs __result = new SoundIdNoCoverageHelpFragmentArgs();
    if (savedStateHandle.contains("coveredCount")) {
      int coveredCount;
      // The handle's get is generic, and assigning it to int unboxes it, so a stored null here
      // throws NullPointerException.
      coveredCount = savedStateHandle.get("coveredCount");
      __result.arguments.put("coveredCount", coveredCount);
    } else {
      __result.arguments.put("coveredCount", 0);
    }
    if (savedStateHandle.contains("nearbyCount")) {
      int nearbyCount;
      nearbyCount = savedStateHandle.get("nearbyCount");
      __result.arguments.put("nearbyCount", nearbyCount);
    } else {
      __result.arguments.put("nearbyCount", 0);
    }
    if (savedStateHandle.contains("supportedBirdsCount")) {
      int supportedBirdsCount;
      supportedBirdsCount = savedStateHandle.get("supportedBirdsCount");
      __result.arguments.put("supportedBirdsCount", supportedBirdsCount);
    } else {
      __result.arguments.put("supportedBirdsCount", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getCoveredCount() {
    // Casting the stored Object to int unboxes it. This needs the key to be present, as it always
    // is after fromBundle or fromSavedStateHandle.
    return (int) arguments.get("coveredCount");
  }

  @SuppressWarnings("unchecked")
  public int getNearbyCount() {
    return (int) arguments.get("nearbyCount");
  }

  @SuppressWarnings("unchecked")
  public int getSupportedBirdsCount() {
    return (int) arguments.get("supportedBirdsCount");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes each count, falling back to 0 for a key not in the map, so the bundle always holds
    // all three keys and fromBundle on it gives back equal values.
    if (arguments.containsKey("coveredCount")) {
      int coveredCount = (int) arguments.get("coveredCount");
      __result.putInt("coveredCount", coveredCount);
    } else {
      __result.putInt("coveredCount", 0);
    }
    if (arguments.containsKey("nearbyCount")) {
      int nearbyCount = (int) arguments.get("nearbyCount");
      __result.putInt("nearbyCount", nearbyCount);
    } else {
      __result.putInt("nearbyCount", 0);
    }
    if (arguments.containsKey("supportedBirdsCount")) {
      int supportedBirdsCount = (int) arguments.get("supportedBirdsCount");
      __result.putInt("supportedBirdsCount", supportedBirdsCount);
    } else {
      __result.putInt("supportedBirdsCount", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but stores into a new SavedStateHandle, with the same 0 fallback for absent
    // keys.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("coveredCount")) {
      int coveredCount = (int) arguments.get("coveredCount");
      __result.set("coveredCount", coveredCount);
    } else {
      __result.set("coveredCount", 0);
    }
    if (arguments.containsKey("nearbyCount")) {
      int nearbyCount = (int) arguments.get("nearbyCount");
      __result.set("nearbyCount", nearbyCount);
    } else {
      __result.set("nearbyCount", 0);
    }
    if (arguments.containsKey("supportedBirdsCount")) {
      int supportedBirdsCount = (int) arguments.get("supportedBirdsCount");
      __result.set("supportedBirdsCount", supportedBirdsCount);
    } else {
      __result.set("supportedBirdsCount", 0);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SoundIdNoCoverageHelpFragmentArgs that = (SoundIdNoCoverageHelpFragmentArgs) object;
    // For each key, both objects must first agree on whether it is present and then on its value.
    if (arguments.containsKey("coveredCount") != that.arguments.containsKey("coveredCount")) {
      return false;
    }
    if (getCoveredCount() != that.getCoveredCount()) {
      return false;
    }
    if (arguments.containsKey("nearbyCount") != that.arguments.containsKey("nearbyCount")) {
      return false;
    }
    if (getNearbyCount() != that.getNearbyCount()) {
      return false;
    }
    if (arguments.containsKey("supportedBirdsCount") != that.arguments.containsKey("supportedBirdsCount")) {
      return false;
    }
    if (getSupportedBirdsCount() != that.getSupportedBirdsCount()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three counts with multiplier 31. For counts 1, 2 and 3: 31*1+1=32, 32*31+2=994,
    // 994*31+3=30817.
    int result = 1;
    result = 31 * result + getCoveredCount();
    result = 31 * result + getNearbyCount();
    result = 31 * result + getSupportedBirdsCount();
    return result;
  }

  @Override
  public String toString() {
    // For counts 1, 2 and 3 this gives SoundIdNoCoverageHelpFragmentArgs{coveredCount=1,
    // nearbyCount=2, supportedBirdsCount=3}.
    return "SoundIdNoCoverageHelpFragmentArgs{"
        + "coveredCount=" + getCoveredCount()
        + ", nearbyCount=" + getNearbyCount()
        + ", supportedBirdsCount=" + getSupportedBirdsCount()
        + "}";
  }

  // Collects counts into its own map, and only keys set here or copied in reach the built object.
  // build may be called repeatedly, since each call copies the map.
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from all entries of an existing instance, so changing one count keeps the others.
     */
    public Builder(@NonNull SoundIdNoCoverageHelpFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SoundIdNoCoverageHelpFragmentArgs build() {
      SoundIdNoCoverageHelpFragmentArgs result = new SoundIdNoCoverageHelpFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCoveredCount(int coveredCount) {
      // Boxes the count under its key, replacing any earlier value, and returns this builder for
      // chaining.
      this.arguments.put("coveredCount", coveredCount);
      return this;
    }

    @NonNull
    public Builder setNearbyCount(int nearbyCount) {
      this.arguments.put("nearbyCount", nearbyCount);
      return this;
    }

    @NonNull
    public Builder setSupportedBirdsCount(int supportedBirdsCount) {
      this.arguments.put("supportedBirdsCount", supportedBirdsCount);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getCoveredCount() {
      // Reads the builder's map the same way as the outer getters, so a count not yet set or
      // copied in throws NullPointerException.
      return (int) arguments.get("coveredCount");
    }

    @SuppressWarnings("unchecked")
    public int getNearbyCount() {
      return (int) arguments.get("nearbyCount");
    }

    @SuppressWarnings("unchecked")
    public int getSupportedBirdsCount() {
      return (int) arguments.get("supportedBirdsCount");
    }
  }
}
