/*
 * Carries the one required string argument, speciesCode, into the sighting map screen, and moves
 * it between a Bundle, a SavedStateHandle and this object. fromBundle and fromSavedStateHandle
 * throw IllegalArgumentException when the key is missing or its value is null. The Builder refuses
 * null, so every instance's map holds a non-null code. The to-methods write the same key back out,
 * so reading their output gives an equal object. The Builder copies entries in and out rather than
 * sharing its map.
 */
package com.labs.merlinbirdid.app.savebird.location;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SightingMapFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The getters cast the value back to String, so nothing but a
   * String belongs under speciesCode.
   */
  private final HashMap arguments = new HashMap();

  private SightingMapFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SightingMapFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so the built instance does not share the Builder's map.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SightingMapFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SightingMapFragmentArgs __result = new SightingMapFragmentArgs();
    // Sets the loader the bundle unparcels with before reading any key.
    bundle.setClassLoader(SightingMapFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesCode")) {
      String speciesCode;
      // getString yields null for a stored null or for a non-String value, so either one throws
      // below.
      speciesCode = bundle.getString("speciesCode");
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("speciesCode", speciesCode);
    } else {
      throw new IllegalArgumentException("Required argument \"speciesCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SightingMapFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SightingMapFragmentArgs __result = new SightingMapFragmentArgs();
    // A missing key and a null value both throw, just as in fromBundle.
    if (savedStateHandle.contains("speciesCode")) {
      String speciesCode;
      speciesCode = savedStateHandle.get("speciesCode");
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("speciesCode", speciesCode);
    } else {
      throw new IllegalArgumentException("Required argument \"speciesCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getSpeciesCode() {
    // Non-null for every instance created here, because each factory and Builder path stores a
    // non-null code.
    return (String) arguments.get("speciesCode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for instances of this class. Without the key, the bundle would be empty and
    // fromBundle would reject it.
    if (arguments.containsKey("speciesCode")) {
      String speciesCode = (String) arguments.get("speciesCode");
      __result.putString("speciesCode", speciesCode);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("speciesCode")) {
      String speciesCode = (String) arguments.get("speciesCode");
      __result.set("speciesCode", speciesCode);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SightingMapFragmentArgs that = (SightingMapFragmentArgs) object;
    if (arguments.containsKey("speciesCode") != that.arguments.containsKey("speciesCode")) {
      return false;
    }
    // Null-safe comparison of the two codes, which decides equality.
    if (getSpeciesCode() != null ? !getSpeciesCode().equals(that.getSpeciesCode()) : that.getSpeciesCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // The result is 31 + speciesCode.hashCode(), so equal codes hash equally, as equals requires.
    result = 31 * result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SightingMapFragmentArgs{"
        + "speciesCode=" + getSpeciesCode()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SightingMapFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder do not reach the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String speciesCode) {
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesCode", speciesCode);
    }

    @NonNull
    public SightingMapFragmentArgs build() {
      // Because the constructor copies the map, each build() call returns an independent instance.
      SightingMapFragmentArgs result = new SightingMapFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSpeciesCode(@NonNull String speciesCode) {
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesCode", speciesCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSpeciesCode() {
      return (String) arguments.get("speciesCode");
    }
  }
}
