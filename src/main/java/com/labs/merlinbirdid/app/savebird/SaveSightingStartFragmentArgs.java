/*
 * Holds the one required string argument, speciesCode, for the save-sighting start screen, and
 * converts it between a Bundle, a SavedStateHandle and this object. Both static readers throw
 * IllegalArgumentException when speciesCode is missing or null, and the Builder rejects null.
 * Every instance therefore holds a non-null speciesCode in its map. Values go from a Bundle or
 * SavedStateHandle into the map, are read by getSpeciesCode, and are written back under the same
 * key by toBundle and toSavedStateHandle, so a round trip gives an equal object.
 */
package com.labs.merlinbirdid.app.savebird;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SaveSightingStartFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. The getters cast the stored value back to String, so only a
   * String may be stored under speciesCode.
   */
  private final HashMap arguments = new HashMap();

  private SaveSightingStartFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SaveSightingStartFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so a Builder can keep changing its map
    // after build() without altering the result.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SaveSightingStartFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SaveSightingStartFragmentArgs __result = new SaveSightingStartFragmentArgs();
    // Sets the class loader the bundle uses to unparcel values, before any key is read.
    bundle.setClassLoader(SaveSightingStartFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesCode")) {
      String speciesCode;
      // getString returns null both for a stored null and for a value of another type, so both
      // cases fail the check below.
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
  public static SaveSightingStartFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SaveSightingStartFragmentArgs __result = new SaveSightingStartFragmentArgs();
    // Same rules as fromBundle: a missing key and a null value each throw, so no instance without
    // a species code is returned.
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
    // Never null for an instance made here, since fromBundle, fromSavedStateHandle and both
    // Builder paths each store a non-null speciesCode.
    return (String) arguments.get("speciesCode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for instances of this class. If the key were absent, the bundle would stay empty
    // and fromBundle would reject it.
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
    SaveSightingStartFragmentArgs that = (SaveSightingStartFragmentArgs) object;
    if (arguments.containsKey("speciesCode") != that.arguments.containsKey("speciesCode")) {
      return false;
    }
    if (getSpeciesCode() != null ? !getSpeciesCode().equals(that.getSpeciesCode()) : that.getSpeciesCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starts from 1, so the result is 31 + speciesCode.hashCode(). Equal codes give equal hashes,
    // which matches equals.
    result = 31 * result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SaveSightingStartFragmentArgs{"
        + "speciesCode=" + getSpeciesCode()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SaveSightingStartFragmentArgs original) {
      // Copies the original's entries, so edits through this builder leave the original instance
      // unchanged.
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
    public SaveSightingStartFragmentArgs build() {
      // The constructor copies the map, so calling build() twice gives two independent but equal
      // instances.
      SaveSightingStartFragmentArgs result = new SaveSightingStartFragmentArgs(arguments);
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
