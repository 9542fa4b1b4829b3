/*
 * Holds the arguments for the species photo gallery screen: a required SpeciesAccountData and an
 * optional int indexImage that reads as 0 when absent. All values sit in one untyped HashMap keyed
 * by the argument names. fromBundle and fromSavedStateHandle fill and validate that map from saved
 * navigation state, the getters cast values back out, and toBundle and toSavedStateHandle write
 * them again under the same keys. The Builder keeps its own map and copies it into each new
 * instance on build. Every method must use identical key strings, or a required argument will read
 * as missing.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

import java.io.Serializable;
import java.util.HashMap;

public class SpeciesGalleryFragmentArgs implements NavArgs {
  /**
   * Maps argument name to boxed value. Whether a key is present is tracked apart from its value:
   * equals compares presence as well as the getters' results.
   */
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two factories, which fill the map themselves.
   */
  private SpeciesGalleryFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  private SpeciesGalleryFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so later setter calls on that Builder leave this instance
    // unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public static SpeciesGalleryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SpeciesGalleryFragmentArgs __result = new SpeciesGalleryFragmentArgs();
    // Set before any read so the bundle can unmarshal SpeciesAccountData, an app class the
    // framework's default loader may not resolve.
    bundle.setClassLoader(SpeciesGalleryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesAccountData")) {
      // A type that is neither Parcelable nor Serializable could not have been stored in a Bundle,
      // so this fails before any read is tried.
      if (!Parcelable.class.isAssignableFrom(SpeciesAccountData.class) && !Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
        throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SpeciesAccountData speciesAccountData;
      // Bundle.get returns Object; the cast throws ClassCastException if the key holds some other
      // type.
      speciesAccountData = ((SpeciesAccountData) bundle.get("speciesAccountData"));
      // A key that is present but holds null is rejected like a missing one, so every instance
      // made here returns a non-null species from its getter.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("speciesAccountData", speciesAccountData);
    } else {
      throw new IllegalArgumentException("Required argument \"speciesAccountData\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("indexImage")) {
      int indexImage;
      // Bundle.getInt yields 0 if the stored value is not an int.
      indexImage = bundle.getInt("indexImage");
      __result.arguments.put("indexImage", indexImage);
    } else {
      // Storing 0 explicitly means the key is always present after fromBundle, which matters for
      // equals.
      __result.arguments.put("indexImage", 0);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public static SpeciesGalleryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SpeciesGalleryFragmentArgs __result = new SpeciesGalleryFragmentArgs();
    // Same rules as fromBundle, but reads the handle directly and needs no class loader step.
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
      // The value is unboxed into an int here, so a null stored under indexImage throws
      // NullPointerException and a non-Integer value throws ClassCastException.
      indexImage = savedStateHandle.get("indexImage");
      __result.arguments.put("indexImage", indexImage);
    } else {
      __result.arguments.put("indexImage", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  @NonNull
  public SpeciesAccountData getSpeciesAccountData() {
    // Non-null for every instance, because the factories and both Builder constructors always
    // store this key.
    return (SpeciesAccountData) arguments.get("speciesAccountData");
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public int getIndexImage() {
    // Falls back to 0, the same default the factories store, when the key is absent (for example
    // after Builder(data).build()).
    return arguments.containsKey("indexImage") ? (int) arguments.get("indexImage") : 0;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("speciesAccountData")) {
      SpeciesAccountData speciesAccountData = (SpeciesAccountData) arguments.get("speciesAccountData");
      // Parcelable is tried first, so a type implementing both interfaces is written as
      // Parcelable.
      if (Parcelable.class.isAssignableFrom(SpeciesAccountData.class) || speciesAccountData == null) {
        __result.putParcelable("speciesAccountData", Parcelable.class.cast(speciesAccountData));
      } else if (Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
        __result.putSerializable("speciesAccountData", Serializable.class.cast(speciesAccountData));
      } else {
        throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // indexImage is always written, using 0 when unset, so fromBundle(toBundle()) gives back the
    // same getter values.
    if (arguments.containsKey("indexImage")) {
      int indexImage = (int) arguments.get("indexImage");
      __result.putInt("indexImage", indexImage);
    } else {
      __result.putInt("indexImage", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, but stores the values in a new SavedStateHandle.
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

  @Override
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SpeciesGalleryFragmentArgs that = (SpeciesGalleryFragmentArgs) object;
    // Key presence is compared before values. Builder(data).build() has no indexImage key, while
    // fromBundle on a bundle with only that data stores 0, so the two are unequal even though both
    // getters return 0.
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
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public int hashCode() {
    int result = 1;
    // Built from getter values only, so objects that equals accepts always hash alike. Example: a
    // species hash h and index 2 give (31 + h) * 31 + 2 = 963 + 31h, with int overflow wrapping
    // silently.
    result = 31 * result + (getSpeciesAccountData() != null ? getSpeciesAccountData().hashCode() : 0);
    result = 31 * result + getIndexImage();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public String toString() {
    return "SpeciesGalleryFragmentArgs{"
        + "speciesAccountData=" + getSpeciesAccountData()
        + ", indexImage=" + getIndexImage()
        + "}";
  }

  /**
   * Builds instances in code: the species is required up front, while indexImage is stored only
   * when setIndexImage is called.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    public Builder(@NonNull SpeciesAccountData speciesAccountData) {
      // @NonNull is only an annotation, so null is still checked at run time.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    public Builder(@NonNull SpeciesGalleryFragmentArgs original) {
      // Copies the source's entries, including a missing indexImage key, so edits here never reach
      // the source instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    @NonNull
    public SpeciesGalleryFragmentArgs build() {
      // The constructor copies the map, so this Builder can be changed and built again without
      // affecting earlier results.
      SpeciesGalleryFragmentArgs result = new SpeciesGalleryFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    @NonNull
    public Builder setSpeciesAccountData(@NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    @NonNull
    public Builder setIndexImage(int indexImage) {
      // Any int is accepted here, negatives included; nothing in this class checks the range.
      this.arguments.put("indexImage", indexImage);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @SuppressLint("SyntheticAccessor")

    @NonNull
    public SpeciesAccountData getSpeciesAccountData() {
      return (SpeciesAccountData) arguments.get("speciesAccountData");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @SuppressLint("SyntheticAccessor")

    public int getIndexImage() {
      // Returns 0 until setIndexImage has been called.
      return arguments.containsKey("indexImage") ? (int) arguments.get("indexImage") : 0;
    }
  }
}
