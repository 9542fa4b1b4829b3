/*
 * Carries the photo-id activity's single argument, source, between a Bundle or SavedStateHandle
 * and a typed object. fromBundle and fromSavedStateHandle read the key, reject a stored null and
 * use the empty string when the key is missing. toBundle and toSavedStateHandle write it back the
 * same way, so a round trip keeps the value. Builder either copies an existing instance's map or
 * starts empty, and builds new instances through the private map constructor.
 */
package edu.nornedor.birds.merlin.id.photo.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PhotoIdActivityArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PhotoIdActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  private PhotoIdActivityArgs(HashMap argumentsMap) {
    // Copies the entries so that later changes to the Builder do not reach the built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")
  public static PhotoIdActivityArgs fromBundle(@NonNull Bundle bundle) {
    PhotoIdActivityArgs __result = new PhotoIdActivityArgs();
    // The class loader is set before reading so the Bundle can unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(PhotoIdActivityArgs.class.getClassLoader());
    if (bundle.containsKey("source")) {
      String source;
      source = bundle.getString("source");
      // A key that is present but holds null is an error, unlike a missing key, which gets the
      // empty default below.
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    } else {
      __result.arguments.put("source", "");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @SuppressLint("SyntheticAccessor")
  public static PhotoIdActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PhotoIdActivityArgs __result = new PhotoIdActivityArgs();
    if (savedStateHandle.contains("source")) {
      String source;
      // get is generic, so assigning to String inserts a cast and a non-String value throws
      // ClassCastException.
      source = savedStateHandle.get("source");
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    } else {
      __result.arguments.put("source", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSource() {
    // Non-null for instances made by either from method, but null for one built by a Builder whose
    // setSource was never called.
    return (String) arguments.get("source");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @SuppressLint("SyntheticAccessor")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.putString("source", source);
    } else {
      // Reached only for Builder-made instances without a source, which are written with the empty
      // default.
      __result.putString("source", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  @NonNull
  @SuppressLint("SyntheticAccessor")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.set("source", source);
    } else {
      __result.set("source", "");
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
    PhotoIdActivityArgs that = (PhotoIdActivityArgs) object;
    if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
      return false;
    }
    if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "PhotoIdActivityArgs{"
        + "source=" + getSource()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of original's entries, so setSource changes only the copy.
     */
    public Builder(@SuppressWarnings("unused") @NonNull PhotoIdActivityArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @SuppressWarnings("unused")
    @NonNull
    public PhotoIdActivityArgs build() {
      // Each build makes a separate instance from the current entries, so one Builder can produce
      // several.
      PhotoIdActivityArgs result = new PhotoIdActivityArgs(arguments);
      return result;
    }

    @SuppressWarnings("unused")
    @NonNull
    @SuppressLint("SyntheticAccessor")
    public Builder setSource(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      return (String) arguments.get("source");
    }
  }
}
