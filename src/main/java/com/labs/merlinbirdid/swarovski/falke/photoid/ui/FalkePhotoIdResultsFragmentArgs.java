/*
 * Holds the single required navigation argument, a PhotoLibraryItem, for the photo ID results
 * screen in a HashMap keyed by "photoLibraryItem". Instances come from fromBundle or
 * fromSavedStateHandle when arguments are read, or from Builder when they are prepared. toBundle
 * and toSavedStateHandle write the same key back out. Both reading paths reject a missing key or a
 * null value with IllegalArgumentException, so an instance they return holds a non-null item.
 * equals and hashCode depend only on that item.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem;

import java.io.Serializable;
import java.util.HashMap;

public class FalkePhotoIdResultsFragmentArgs implements NavArgs {
  /**
   * Raw map shared by every reader and writer in this class; the only key ever used is
   * "photoLibraryItem".
   */
  private final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty; the static factories fill it before returning.
   */
  private FalkePhotoIdResultsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FalkePhotoIdResultsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later setter calls on a Builder do not
    // reach an Args that was already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FalkePhotoIdResultsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FalkePhotoIdResultsFragmentArgs __result = new FalkePhotoIdResultsFragmentArgs();
    // The bundle needs the app class loader to unparcel a custom type such as PhotoLibraryItem;
    // without it bundle.get can fail to find the class.
    bundle.setClassLoader(FalkePhotoIdResultsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("photoLibraryItem")) {
      // Fails fast with UnsupportedOperationException when the item type can be neither parcelled
      // nor serialized, before any value is read.
      if (!Parcelable.class.isAssignableFrom(PhotoLibraryItem.class) && !Serializable.class.isAssignableFrom(PhotoLibraryItem.class)) {
        throw new UnsupportedOperationException(PhotoLibraryItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      PhotoLibraryItem photoLibraryItem = (PhotoLibraryItem) bundle.get("photoLibraryItem");
      if (photoLibraryItem == null) {
        throw new IllegalArgumentException("Argument \"photoLibraryItem\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("photoLibraryItem", photoLibraryItem);
    } else {
      throw new IllegalArgumentException("Required argument \"photoLibraryItem\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FalkePhotoIdResultsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FalkePhotoIdResultsFragmentArgs __result = new FalkePhotoIdResultsFragmentArgs();
    // Unlike fromBundle, this path makes no Parcelable or Serializable check; the stored value is
    // cast to PhotoLibraryItem by the generic get.
    if (savedStateHandle.contains("photoLibraryItem")) {
      PhotoLibraryItem photoLibraryItem = savedStateHandle.get("photoLibraryItem");
      if (photoLibraryItem == null) {
        throw new IllegalArgumentException("Argument \"photoLibraryItem\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("photoLibraryItem", photoLibraryItem);
    } else {
      throw new IllegalArgumentException("Required argument \"photoLibraryItem\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PhotoLibraryItem getPhotoLibraryItem() {
    // Returns null only when the map lacks the key, which the factories and the item-taking
    // Builder constructor prevent.
    return (PhotoLibraryItem) arguments.get("photoLibraryItem");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An absent key yields an empty Bundle rather than an error.
    if (arguments.containsKey("photoLibraryItem")) {
      PhotoLibraryItem photoLibraryItem = (PhotoLibraryItem) arguments.get("photoLibraryItem");
      // A null item takes the Parcelable branch, so it is stored as a null parcelable instead of
      // falling through to the exception.
      if ((Parcelable.class.isAssignableFrom(PhotoLibraryItem.class) || photoLibraryItem == null)) {
        __result.putParcelable("photoLibraryItem", Parcelable.class.cast(photoLibraryItem));
      } else if (Serializable.class.isAssignableFrom(PhotoLibraryItem.class)) {
        __result.putSerializable("photoLibraryItem", Serializable.class.cast(photoLibraryItem));
      } else {
        throw new UnsupportedOperationException(PhotoLibraryItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Uses the same type selection as toBundle, but writes into a new SavedStateHandle under the
    // same key.
    if (arguments.containsKey("photoLibraryItem")) {
      PhotoLibraryItem photoLibraryItem = (PhotoLibraryItem) arguments.get("photoLibraryItem");
      if ((Parcelable.class.isAssignableFrom(PhotoLibraryItem.class) || photoLibraryItem == null)) {
        __result.set("photoLibraryItem", Parcelable.class.cast(photoLibraryItem));
      } else if (Serializable.class.isAssignableFrom(PhotoLibraryItem.class)) {
        __result.set("photoLibraryItem", Serializable.class.cast(photoLibraryItem));
      } else {
        throw new UnsupportedOperationException(PhotoLibraryItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    FalkePhotoIdResultsFragmentArgs that = (FalkePhotoIdResultsFragmentArgs) object;
    // Key presence is compared first; the items are then compared with equals, and null matches
    // only null.
    if (arguments.containsKey("photoLibraryItem") != that.arguments.containsKey("photoLibraryItem")) {
      return false;
    }
    if (getPhotoLibraryItem() != null ? !getPhotoLibraryItem().equals(that.getPhotoLibraryItem()) : that.getPhotoLibraryItem() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: a null item gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the item's
    // hashCode, wrapping on int overflow.
    result = 31 * result + (getPhotoLibraryItem() != null ? getPhotoLibraryItem().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FalkePhotoIdResultsFragmentArgs{"
        + "photoLibraryItem=" + getPhotoLibraryItem()
        + "}";
  }

  /**
   * Mutable counterpart used to assemble arguments before navigating; build() snapshots its map
   * into a new Args.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing Args, so the item can be replaced without touching the
     * original.
     */
    public Builder(@NonNull FalkePhotoIdResultsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PhotoLibraryItem photoLibraryItem) {
      // The @NonNull annotation does not stop Java callers from passing null, so the value is
      // checked at run time.
      if (photoLibraryItem == null) {
        throw new IllegalArgumentException("Argument \"photoLibraryItem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoLibraryItem", photoLibraryItem);
    }

    @NonNull
    public FalkePhotoIdResultsFragmentArgs build() {
      FalkePhotoIdResultsFragmentArgs result = new FalkePhotoIdResultsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPhotoLibraryItem(@NonNull PhotoLibraryItem photoLibraryItem) {
      if (photoLibraryItem == null) {
        throw new IllegalArgumentException("Argument \"photoLibraryItem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoLibraryItem", photoLibraryItem);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PhotoLibraryItem getPhotoLibraryItem() {
      return (PhotoLibraryItem) arguments.get("photoLibraryItem");
    }
  }
}
