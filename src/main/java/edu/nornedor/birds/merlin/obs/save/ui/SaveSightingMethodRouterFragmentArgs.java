/*
 * Holds the single speciesCode argument in a name-keyed map and converts it to and from a Bundle
 * or a SavedStateHandle. fromBundle and fromSavedStateHandle validate the incoming value, and the
 * Builder creates a new set or edits a copy. toBundle and toSavedStateHandle write the value back
 * under the same key. Every way of creating an instance requires a non-null speciesCode, so a
 * built set always holds one.
 */
package edu.nornedor.birds.merlin.obs.save.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the save-method router (save_sighting_nav_graph): the required speciesCode.
 */
public class SaveSightingMethodRouterFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; equality, hashing and all the conversions read
   * speciesCode from it.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private, so instances come only from the two factory methods and Builder.build.
   */
  private SaveSightingMethodRouterFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SaveSightingMethodRouterFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SaveSightingMethodRouterFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SaveSightingMethodRouterFragmentArgs __result = new SaveSightingMethodRouterFragmentArgs();
    // Sets the class loader before reading, so any parcelled values in the bundle resolve with
    // this app's classes.
    bundle.setClassLoader(SaveSightingMethodRouterFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, each with its
    // own message.
    if (bundle.containsKey("speciesCode")) {
      String speciesCode;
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
  public static SaveSightingMethodRouterFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SaveSightingMethodRouterFragmentArgs __result = new SaveSightingMethodRouterFragmentArgs();
    // Same rules as fromBundle, applied to a SavedStateHandle.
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
    // Non-null for every instance, since each creation path stores a checked value; the cast
    // relies on only strings being stored under this key.
    return (String) arguments.get("speciesCode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // This check always passes for instances built here. If the key were absent, it would keep the
    // key out of the bundle rather than write null.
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
    // Comparing getClass makes an instance of a subclass unequal to one of this class.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SaveSightingMethodRouterFragmentArgs that = (SaveSightingMethodRouterFragmentArgs) object;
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
    // Example: for speciesCode "x" the result is 31 + "x".hashCode(), which agrees with equals,
    // since equals compares only that value.
    result = 31 * result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SaveSightingMethodRouterFragmentArgs{"
        + "speciesCode=" + getSpeciesCode()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SaveSightingMethodRouterFragmentArgs original) {
      // Copies the original's map, so edits on the builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String speciesCode) {
      // @NonNull is only an annotation, so Java callers can still pass null; this check turns that
      // into an IllegalArgumentException.
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesCode", speciesCode);
    }

    @NonNull
    public SaveSightingMethodRouterFragmentArgs build() {
      // The constructor copies the builder's map, so later setSpeciesCode calls do not alter args
      // already built.
      SaveSightingMethodRouterFragmentArgs result = new SaveSightingMethodRouterFragmentArgs(arguments);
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
