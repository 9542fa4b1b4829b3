/*
 * Reads and writes the arguments for the range detail screen: a required SpeciesAccountData and an
 * optional indexImage that defaults to 0. fromBundle and fromSavedStateHandle parse incoming state
 * into an instance and throw IllegalArgumentException when the species data is missing or null.
 * toBundle and toSavedStateHandle write the values back out, with indexImage always present. The
 * keys match those written by ActionRangeDetail.getArguments, so a Bundle built there parses here.
 * Instances have no setters; changes go through Builder, which stages a copy of the map and builds
 * a new instance.
 */
package edu.nornedor.birds.merlin.accounts.ui.maps;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

import java.io.Serializable;
import java.util.HashMap;

public class SpeciesRangeDetailFragmentArgs implements NavArgs {
  /**
   * Holds argument name to boxed value; after either parser runs, both keys are present.
   */
  private final HashMap arguments = new HashMap();

  private SpeciesRangeDetailFragmentArgs() {
  }

  /**
   * Copies the given map, so later changes to a Builder do not reach an instance already built.
   */
  private SpeciesRangeDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SpeciesRangeDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SpeciesRangeDetailFragmentArgs __result = new SpeciesRangeDetailFragmentArgs();
    // Sets the class loader before any read so the Bundle can unparcel SpeciesAccountData with
    // this app's classes.
    bundle.setClassLoader(SpeciesRangeDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesAccountData")) {
      SpeciesAccountData speciesAccountData;
      // Checks the declared type once; if it implements either interface, Bundle.get returns the
      // stored object, which is then cast.
      if (Parcelable.class.isAssignableFrom(SpeciesAccountData.class) || Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
        speciesAccountData = (SpeciesAccountData) bundle.get("speciesAccountData");
      } else {
        throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected just like a missing one.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("speciesAccountData", speciesAccountData);
    } else {
      // There is no default for the species data, so a Bundle without it cannot be parsed.
      throw new IllegalArgumentException("Required argument \"speciesAccountData\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("indexImage")) {
      int indexImage = bundle.getInt("indexImage");
      __result.arguments.put("indexImage", indexImage);
    } else {
      // Stores 0 explicitly, so the key is always present after parsing; equals compares key
      // presence.
      __result.arguments.put("indexImage", 0);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SpeciesRangeDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SpeciesRangeDetailFragmentArgs __result = new SpeciesRangeDetailFragmentArgs();
    // Same rules as fromBundle, but reads through SavedStateHandle.get with the target type
    // inferred from the assignment.
    if (savedStateHandle.contains("speciesAccountData")) {
      SpeciesAccountData speciesAccountData;
      speciesAccountData = savedStateHandle.get("speciesAccountData");
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("speciesAccountData", speciesAccountData);
    } else {
      throw new IllegalArgumentException("Required argument \"speciesAccountData\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("indexImage")) {
      int indexImage;
      indexImage = savedStateHandle.get("indexImage");
      __result.arguments.put("indexImage", indexImage);
    } else {
      // Default of 0 when the handle has no indexImage, matching fromBundle.
      __result.arguments.put("indexImage", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SpeciesAccountData getSpeciesAccountData() {
    return (SpeciesAccountData) arguments.get("speciesAccountData");
  }

  @SuppressWarnings("unchecked")
  public int getIndexImage() {
    // Returns 0 only for instances whose map lacks the key.
    return arguments.containsKey("indexImage") ? (int) arguments.get("indexImage") : 0;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("speciesAccountData")) {
      SpeciesAccountData speciesAccountData = (SpeciesAccountData) arguments.get("speciesAccountData");
      // The declared type of SpeciesAccountData picks Parcelable storage, then Serializable, or
      // else throws.
      if (Parcelable.class.isAssignableFrom(SpeciesAccountData.class) || speciesAccountData == null) {
        __result.putParcelable("speciesAccountData", Parcelable.class.cast(speciesAccountData));
      } else if (Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
        __result.putSerializable("speciesAccountData", Serializable.class.cast(speciesAccountData));
      } else {
        throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Always writes indexImage, defaulting to 0, so fromBundle on the result restores the same
    // values.
    if (arguments.containsKey("indexImage")) {
      __result.putInt("indexImage", (int) arguments.get("indexImage"));
    } else {
      __result.putInt("indexImage", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Fills a fresh handle with the same keys and defaults as toBundle, so fromSavedStateHandle on
    // it yields an equal instance.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("speciesAccountData")) {
      SpeciesAccountData speciesAccountData = (SpeciesAccountData) arguments.get("speciesAccountData");
      if (Parcelable.class.isAssignableFrom(SpeciesAccountData.class) || speciesAccountData == null) {
        __result.set("speciesAccountData", Parcelable.class.cast(speciesAccountData));
      } else if (Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
        __result.set("speciesAccountData", Serializable.class.cast(speciesAccountData));
      } else {
        throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("indexImage")) {
      int indexImage = (int) arguments.get("indexImage");
      __result.set("indexImage", indexImage);
    } else {
      __result.set("indexImage", 0);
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
    SpeciesRangeDetailFragmentArgs that = (SpeciesRangeDetailFragmentArgs) object;
    if (arguments.containsKey("speciesAccountData") != that.arguments.containsKey("speciesAccountData")) {
      return false;
    }
    if (getSpeciesAccountData() != null ? !getSpeciesAccountData().equals(that.getSpeciesAccountData()) : that.getSpeciesAccountData() != null) {
      return false;
    }
    if (arguments.containsKey("indexImage") != that.arguments.containsKey("indexImage")) {
      return false;
    }
    if (getIndexImage() != that.getIndexImage()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: a data hash h and index 3 give 31*(31+h)+3.
    result = 31 * result + (getSpeciesAccountData() != null ? getSpeciesAccountData().hashCode() : 0);
    result = 31 * result + getIndexImage();
    return result;
  }

  @Override
  public String toString() {
    return "SpeciesRangeDetailFragmentArgs{"
        + "speciesAccountData=" + getSpeciesAccountData()
        + ", indexImage=" + getIndexImage()
        + "}";
  }

  /**
   * Mutable staging area: start from an existing instance or from required species data, chain
   * setters, then call build, which can be called repeatedly.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SpeciesRangeDetailFragmentArgs original) {
      // Copies the original's entries, so later setter calls leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SpeciesAccountData speciesAccountData) {
      // Same runtime null check as the other entry points, keeping the required key non-null.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
    }

    @NonNull
    public SpeciesRangeDetailFragmentArgs build() {
      SpeciesRangeDetailFragmentArgs result = new SpeciesRangeDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSpeciesAccountData(@NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
      return this;
    }

    @NonNull
    public Builder setIndexImage(int indexImage) {
      // Overwrites any earlier value; there is no range check.
      this.arguments.put("indexImage", indexImage);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SpeciesAccountData getSpeciesAccountData() {
      return (SpeciesAccountData) arguments.get("speciesAccountData");
    }

    @SuppressWarnings("unchecked")
    public int getIndexImage() {
      // Returns 0 when neither the original nor a setter provided an index.
      return arguments.containsKey("indexImage") ? (int) arguments.get("indexImage") : 0;
    }
  }
}
