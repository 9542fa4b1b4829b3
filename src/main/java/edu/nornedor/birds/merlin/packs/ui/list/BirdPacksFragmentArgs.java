/*
 * Holds the three navigation arguments of a pack-list screen (a species code, a common name and an
 * on-boarding flag) in one untyped map keyed by argument name. It converts them between that map,
 * a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle fill every key, using null
 * for the two strings and true for the flag when a key is absent, so the typed getters can cast
 * straight from the map. toBundle and toSavedStateHandle write the same keys back with the same
 * defaults. The nested Builder copies or edits a map before handing a copy of it to a new
 * instance.
 */
package edu.nornedor.birds.merlin.packs.ui.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BirdPacksFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; the keys "speciesCode", "commonName" and "isOnBoarding"
   * must match the ones read and written by every conversion method below, and the flag is stored
   * boxed as a Boolean.
   */
  private final HashMap arguments = new HashMap();

  private BirdPacksFragmentArgs() {
  }

  /**
   * Used only by Builder.build; putAll copies the entries, so later setter calls on the builder do
   * not change an instance already built.
   */
  private BirdPacksFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BirdPacksFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Starts empty and fills every key below, whether the bundle has it or not, so the result
    // never lacks an entry.
    BirdPacksFragmentArgs __result = new BirdPacksFragmentArgs();
    // Sets the class loader before any read so that values unparcelled from the bundle are
    // resolved with this class's loader.
    bundle.setClassLoader(BirdPacksFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesCode")) {
      String speciesCode;
      speciesCode = bundle.getString("speciesCode");
      __result.arguments.put("speciesCode", speciesCode);
    } else {
      // An absent key is stored as an explicit null entry, so containsKey is true for it
      // afterwards and equals treats it the same as a string that was passed as null.
      __result.arguments.put("speciesCode", null);
    }
    if (bundle.containsKey("commonName")) {
      String commonName;
      commonName = bundle.getString("commonName");
      __result.arguments.put("commonName", commonName);
    } else {
      __result.arguments.put("commonName", null);
    }
    if (bundle.containsKey("isOnBoarding")) {
      boolean isOnBoarding;
      isOnBoarding = bundle.getBoolean("isOnBoarding");
      __result.arguments.put("isOnBoarding", isOnBoarding);
    } else {
      // A missing flag defaults to true, e.g. an empty bundle yields speciesCode=null,
      // commonName=null, isOnBoarding=true.
      __result.arguments.put("isOnBoarding", true);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BirdPacksFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BirdPacksFragmentArgs __result = new BirdPacksFragmentArgs();
    // Applies the same defaults as fromBundle, so both entry points build equal instances from the
    // same keys and values.
    if (savedStateHandle.contains("speciesCode")) {
      String speciesCode;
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
    if (savedStateHandle.contains("isOnBoarding")) {
      // Read as a boxed Boolean because the handle can hold null, unlike Bundle.getBoolean, which
      // returns a primitive.
      Boolean isOnBoarding;
      isOnBoarding = savedStateHandle.get("isOnBoarding");
      // Fails fast when a null value was stored for this boolean argument
      isOnBoarding.booleanValue();
      __result.arguments.put("isOnBoarding", isOnBoarding);
    } else {
      __result.arguments.put("isOnBoarding", true);
    }
    return __result;
  }

  public String getSpeciesCode() {
    return (String) arguments.get("speciesCode");
  }

  public String getCommonName() {
    return (String) arguments.get("commonName");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsOnBoarding() {
    // Unboxes the stored Boolean; instances from the two factory methods always hold a non-null
    // value under this key.
    return (boolean) arguments.get("isOnBoarding");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branches only matter for instances whose map lacks a key, such as one built from an
    // empty Builder; they write the same defaults the factories use.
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
    if (arguments.containsKey("isOnBoarding")) {
      boolean isOnBoarding = (boolean) arguments.get("isOnBoarding");
      __result.putBoolean("isOnBoarding", isOnBoarding);
    } else {
      __result.putBoolean("isOnBoarding", true);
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
    } else {
      __result.set("speciesCode", null);
    }
    if (arguments.containsKey("commonName")) {
      String commonName = (String) arguments.get("commonName");
      __result.set("commonName", commonName);
    } else {
      __result.set("commonName", null);
    }
    if (arguments.containsKey("isOnBoarding")) {
      boolean isOnBoarding = (boolean) arguments.get("isOnBoarding");
      __result.set("isOnBoarding", isOnBoarding);
    } else {
      __result.set("isOnBoarding", true);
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
    BirdPacksFragmentArgs that = (BirdPacksFragmentArgs) object;
    // Key presence is compared before the values, so an instance missing speciesCode differs from
    // one holding speciesCode=null even though both getters return null.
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
    if (arguments.containsKey("isOnBoarding") != that.arguments.containsKey("isOnBoarding")) {
      return false;
    }
    if (getIsOnBoarding() != that.getIsOnBoarding()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // Folds the three getters with a multiplier of 31; with both strings null and the flag true it
    // gives ((1*31+0)*31+0)*31+1 = 29792.
    __result = 31 * __result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
    __result = 31 * __result + (getCommonName() != null ? getCommonName().hashCode() : 0);
    __result = 31 * __result + (getIsOnBoarding() ? 1 : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "BirdPacksFragmentArgs{"
        + "speciesCode=" + getSpeciesCode()
        + ", commonName=" + getCommonName()
        + ", isOnBoarding=" + getIsOnBoarding()
        + "}";
  }

  /**
   * Starts either empty or from a copy of an existing instance's map; setters return this for
   * chaining, and build copies the map again, so one builder can produce several independent
   * instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(BirdPacksFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public BirdPacksFragmentArgs build() {
      BirdPacksFragmentArgs result = new BirdPacksFragmentArgs(arguments);
      return result;
    }

    public Builder setSpeciesCode(String speciesCode) {
      this.arguments.put("speciesCode", speciesCode);
      return this;
    }

    public Builder setCommonName(String commonName) {
      this.arguments.put("commonName", commonName);
      return this;
    }

    public Builder setIsOnBoarding(boolean isOnBoarding) {
      this.arguments.put("isOnBoarding", isOnBoarding);
      return this;
    }

    public String getSpeciesCode() {
      return (String) arguments.get("speciesCode");
    }

    public String getCommonName() {
      return (String) arguments.get("commonName");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsOnBoarding() {
      // Unboxes without a default, so the flag must have been set or copied from an existing
      // instance before this is called.
      return (boolean) arguments.get("isOnBoarding");
    }
  }
}
