/*
 * Holds the single required argument of the sound gallery screen, a SpeciesAccountData stored
 * under the key speciesAccountData in an untyped HashMap. fromBundle and fromSavedStateHandle read
 * and validate it, getSpeciesAccountData casts it back, and toBundle and toSavedStateHandle write
 * it out under the same key. The Builder takes the species in its constructor and copies its map
 * into a new instance on build. Unlike the photo gallery's arguments, there is no index or other
 * optional value, so equals, hashCode and toString depend on the species alone.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

import java.io.Serializable;
import java.util.HashMap;

public class SoundGalleryFragmentArgs implements NavArgs {
  /**
   * Maps argument name to boxed value; in practice it holds at most the one species entry.
   */
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two factories, which then store the species themselves.
   */
  private SoundGalleryFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  private SoundGalleryFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entry, so later setter calls on that Builder do not change this
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public static SoundGalleryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SoundGalleryFragmentArgs __result = new SoundGalleryFragmentArgs();
    // Lets the bundle find the app's SpeciesAccountData class when it unmarshals the value on the
    // read below.
    bundle.setClassLoader(SoundGalleryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesAccountData")) {
      // Fails early when the type could not have been stored in a Bundle at all.
      if (!Parcelable.class.isAssignableFrom(SpeciesAccountData.class) && !Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
        throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SpeciesAccountData speciesAccountData;
      // The cast throws ClassCastException if the key holds a value of some other type.
      speciesAccountData = ((SpeciesAccountData) bundle.get("speciesAccountData"));
      // A present key holding null fails just like a missing key, so the getter never returns null
      // for instances built here.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("speciesAccountData", speciesAccountData);
    } else {
      throw new IllegalArgumentException("Required argument \"speciesAccountData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public static SoundGalleryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SoundGalleryFragmentArgs __result = new SoundGalleryFragmentArgs();
    // Same checks as fromBundle, reading straight from the handle without a class loader step.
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  @NonNull
  public SpeciesAccountData getSpeciesAccountData() {
    // Non-null for every instance, since both factories and both Builder constructors store this
    // key.
    return (SpeciesAccountData) arguments.get("speciesAccountData");
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("speciesAccountData")) {
      SpeciesAccountData speciesAccountData = (SpeciesAccountData) arguments.get("speciesAccountData");
      // Parcelable is chosen first, so a type implementing both interfaces goes through
      // putParcelable.
      if (Parcelable.class.isAssignableFrom(SpeciesAccountData.class) || speciesAccountData == null) {
        __result.putParcelable("speciesAccountData", Parcelable.class.cast(speciesAccountData));
      } else if (Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
        __result.putSerializable("speciesAccountData", Serializable.class.cast(speciesAccountData));
      } else {
        throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing into a new SavedStateHandle under the same key so
    // fromSavedStateHandle can read it back.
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
    SoundGalleryFragmentArgs that = (SoundGalleryFragmentArgs) object;
    // Presence of the key is compared before the value; since every instance holds the key, the
    // value comparison decides the result.
    if (arguments.containsKey("speciesAccountData") != that.arguments.containsKey("speciesAccountData")) {
      return false;
    }
    if (getSpeciesAccountData() != null ? !getSpeciesAccountData().equals(that.getSpeciesAccountData()) : that.getSpeciesAccountData() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public int hashCode() {
    int result = 1;
    // Starts at 1 and adds the species hash: for a species hash of h the result is 31 + h, or 31
    // when the value is null.
    result = 31 * result + (getSpeciesAccountData() != null ? getSpeciesAccountData().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")

  public String toString() {
    // Output shape: SoundGalleryFragmentArgs{speciesAccountData=...}, using the species' own
    // toString.
    return "SoundGalleryFragmentArgs{"
        + "speciesAccountData=" + getSpeciesAccountData()
        + "}";
  }

  /**
   * Builds instances in code; the required species is given to the constructor, so build always
   * has a value to copy.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    public Builder(@NonNull SpeciesAccountData speciesAccountData) {
      // The @NonNull annotation does not stop a null at run time, so it is rejected here
      // explicitly.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    public Builder(@NonNull SoundGalleryFragmentArgs original) {
      // Copies the source's map so later setter calls do not alter the source instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    @NonNull
    public SoundGalleryFragmentArgs build() {
      // The new instance copies this map, so the Builder can be changed and built again without
      // affecting earlier results.
      SoundGalleryFragmentArgs result = new SoundGalleryFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")

    @NonNull
    public Builder setSpeciesAccountData(@NonNull SpeciesAccountData speciesAccountData) {
      // The same null rule as the constructor, so no sequence of builder calls can store a null
      // species.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @SuppressLint("SyntheticAccessor")

    @NonNull
    public SpeciesAccountData getSpeciesAccountData() {
      // Returns the species currently stored, which after construction is always non-null.
      return (SpeciesAccountData) arguments.get("speciesAccountData");
    }
  }
}
