/*
 * Carries two optional, nullable string arguments, speciesCode and commonName, for a navigation
 * destination in a private map keyed by argument name. fromBundle and fromSavedStateHandle store
 * an explicit null for any key the source lacks, so instances they return always hold both keys.
 * toBundle and toSavedStateHandle likewise write both keys, using null when one is absent. The
 * Builder starts empty or from a copy of another instance and sets either value, null included.
 * equals compares key presence as well as values, while hashCode and toString see only the values.
 */
package edu.nornedor.birds.merlin.packs.ui.list;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PackListFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; a key may be present with a null value, which equals
   * treats differently from an absent key.
   */
  private final HashMap arguments = new HashMap();

  private PackListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PackListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PackListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PackListFragmentArgs __result = new PackListFragmentArgs();
    // Sets the loader the bundle uses when it unparcels its contents, before any key is read.
    bundle.setClassLoader(PackListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesCode")) {
      String speciesCode;
      // Bundle.getString returns null when the key maps to a value that is not a String, so such a
      // value reads as null here.
      speciesCode = bundle.getString("speciesCode");
      __result.arguments.put("speciesCode", speciesCode);
    } else {
      // Storing null keeps the key present; because equals checks presence, an instance read from
      // an empty bundle is not equal to new Builder().build(), though both getters return null in
      // each.
      __result.arguments.put("speciesCode", null);
    }
    if (bundle.containsKey("commonName")) {
      String commonName;
      commonName = bundle.getString("commonName");
      __result.arguments.put("commonName", commonName);
    } else {
      __result.arguments.put("commonName", null);
    }
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressWarnings("unchecked")
  public static PackListFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PackListFragmentArgs __result = new PackListFragmentArgs();
    if (savedStateHandle.contains("speciesCode")) {
      String speciesCode;
      // get is generic, so a non-String value under speciesCode fails with ClassCastException at
      // this assignment.
      speciesCode = savedStateHandle.get("speciesCode");
      __result.arguments.put("speciesCode", speciesCode);
    } else {
      __result.arguments.put("speciesCode", null);
    }
    if (savedStateHandle.contains("commonName")) {
      String commonName;
      commonName = savedStateHandle.get("commonName");
      __result.arguments.put("commonName", commonName);
    } else {
      __result.arguments.put("commonName", null);
    }
    return __result;
  }

  @Nullable
  public String getSpeciesCode() {
    // Returns null both when the value was null and when the key was never set; this getter cannot
    // tell the two apart.
    return (String) arguments.get("speciesCode");
  }

  @Nullable
  public String getCommonName() {
    return (String) arguments.get("commonName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch writes null so both keys are always in the output, and reading it back
    // yields an instance holding both keys.
    if (arguments.containsKey("speciesCode")) {
      String speciesCode = (String) arguments.get("speciesCode");
      __result.putString("speciesCode", speciesCode);
    } else {
      __result.putString("speciesCode", null);
    }
    if (arguments.containsKey("commonName")) {
      String commonName = (String) arguments.get("commonName");
      __result.putString("commonName", commonName);
    } else {
      __result.putString("commonName", null);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle: both keys are always set, absent ones as null.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("speciesCode")) {
      String speciesCode = (String) arguments.get("speciesCode");
      __result.set("speciesCode", speciesCode);
    } else {
      __result.set("speciesCode", null);
    }
    if (arguments.containsKey("commonName")) {
      String commonName = (String) arguments.get("commonName");
      __result.set("commonName", commonName);
    } else {
      __result.set("commonName", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PackListFragmentArgs that = (PackListFragmentArgs) object;
    // Each argument is checked for matching key presence first, then for null-safe value equality;
    // both must match for every argument.
    if (arguments.containsKey("speciesCode") != that.arguments.containsKey("speciesCode")) {
      return false;
    }
    if (getSpeciesCode() != null ? !getSpeciesCode().equals(that.getSpeciesCode()) : that.getSpeciesCode() != null) {
      return false;
    }
    if (arguments.containsKey("commonName") != that.arguments.containsKey("commonName")) {
      return false;
    }
    if (getCommonName() != null ? !getCommonName().equals(that.getCommonName()) : that.getCommonName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: both values null gives 31 * (31 * 1 + 0) + 0 = 961; speciesCode "a" alone gives 31
    // * (31 + 97) = 3968.
    result = 31 * result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
    result = 31 * result + (getCommonName() != null ? getCommonName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PackListFragmentArgs{"
        + "speciesCode=" + getSpeciesCode()
        + ", commonName=" + getCommonName()
        + "}";
  }

  /**
   * Builder() starts with neither key, yet toBundle on its built instance still writes both keys
   * as null.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(PackListFragmentArgs original) {
      // Copies the entries, including keys present with null values, so edits here leave original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public PackListFragmentArgs build() {
      PackListFragmentArgs result = new PackListFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSpeciesCode(@Nullable String speciesCode) {
      // Accepts null, and even a null value marks the key as present for equals.
      this.arguments.put("speciesCode", speciesCode);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCommonName(@Nullable String commonName) {
      this.arguments.put("commonName", commonName);
      return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getSpeciesCode() {
      return (String) arguments.get("speciesCode");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getCommonName() {
      return (String) arguments.get("commonName");
    }
  }
}
