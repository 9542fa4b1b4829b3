/*
 * Carries the photo crop screen's two arguments in one map keyed by argument name: a non-null
 * "source" string and an optional "imageUri". fromBundle and fromSavedStateHandle read them in and
 * fill any absent key with a default (empty string for source, null for imageUri), so every
 * instance they return holds both keys. toBundle and toSavedStateHandle write the same keys back
 * out. The nested Builder fills a map of its own and hands it to the private map constructor, and
 * the outer class has no setters, so a built instance does not change. Equality and hashing go by
 * the two stored values.
 */
package edu.nornedor.birds.merlin.id.photo.ui.crop;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class PhotoIdCropFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by "source" and "imageUri", so every getter casts the value on the way out.
   */
  private final HashMap arguments = new HashMap();

  private PhotoIdCropFragmentArgs() {
  }

  /**
   * Used only by Builder.build; copying the entries means later Builder calls do not reach into
   * the instance already built.
   */
  @SuppressWarnings("unchecked")
  private PhotoIdCropFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PhotoIdCropFragmentArgs fromBundle(
      @NonNull Bundle bundle) {
    PhotoIdCropFragmentArgs __result = new PhotoIdCropFragmentArgs();
    // Gives the bundle this class's loader for unparceling, before the Uri value is read from it.
    bundle.setClassLoader(PhotoIdCropFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("source")) {
      String source;
      source = bundle.getString("source");
      // A present key holding null is rejected rather than defaulted; only a missing key gets the
      // empty string.
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    }
    else {
      __result.arguments.put("source", "");
    }
    if (bundle.containsKey("imageUri")) {
      Uri imageUri;
      // Uri implements Parcelable, so this test passes and the value is read untyped and cast; the
      // throw is reached only for a type that is neither.
      if (Parcelable.class.isAssignableFrom(Uri.class) || Serializable.class.isAssignableFrom(Uri.class)) {
        // Unlike source, a null stored here is accepted as it is.
        imageUri = (Uri) bundle.get("imageUri");
      }
      else {
        throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("imageUri", imageUri);
    }
    else {
      __result.arguments.put("imageUri", null);
    }
    return __result;
  }

  @NonNull
  @RequiresApi(Build.VERSION_CODES.M)
  @SuppressWarnings("unchecked")
  public static PhotoIdCropFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PhotoIdCropFragmentArgs __result = new PhotoIdCropFragmentArgs();
    // Same key rules as fromBundle, but with no class loader step and no type test; the stored
    // value is cast directly.
    if (savedStateHandle.contains("source")) {
      String source;
      source = (String) savedStateHandle.get("source");
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    }
    else {
      __result.arguments.put("source", "");
    }
    if (savedStateHandle.contains("imageUri")) {
      Uri imageUri;
      imageUri = (Uri) savedStateHandle.get("imageUri");
      __result.arguments.put("imageUri", imageUri);
    }
    else {
      __result.arguments.put("imageUri", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSource() {
    return (String) arguments.get("source");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public Uri getImageUri() {
    return (Uri) arguments.get("imageUri");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch covers Builder-made instances without the key, so the bundle always carries
    // a source entry.
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.putString("source", source);
    }
    else {
      __result.putString("source", "");
    }
    if (arguments.containsKey("imageUri")) {
      Uri imageUri = (Uri) arguments.get("imageUri");
      // Because Uri is Parcelable, the value goes in through putParcelable; the null test also
      // sends a null value down this branch.
      if (Parcelable.class.isAssignableFrom(Uri.class) || imageUri == null) {
        __result.putParcelable("imageUri", (Parcelable) Parcelable.class.cast(imageUri));
      }
      else if (Serializable.class.isAssignableFrom(Uri.class)) {
        __result.putSerializable("imageUri", (Serializable) Serializable.class.cast(imageUri));
      }
      else {
        throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      // An absent imageUri is still written as a null entry, so fromBundle later finds the key and
      // reads back null.
      __result.putSerializable("imageUri", null);
    }
    return __result;
  }

  @RequiresApi(Build.VERSION_CODES.M)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes into a fresh handle under the same keys and defaults as toBundle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.set("source", source);
    }
    else {
      __result.set("source", "");
    }
    if (arguments.containsKey("imageUri")) {
      Uri imageUri = (Uri) arguments.get("imageUri");
      if (Parcelable.class.isAssignableFrom(Uri.class) || imageUri == null) {
        __result.set("imageUri", (Parcelable) Parcelable.class.cast(imageUri));
      }
      else if (Serializable.class.isAssignableFrom(Uri.class)) {
        __result.set("imageUri", (Serializable) Serializable.class.cast(imageUri));
      }
      else {
        throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      __result.set("imageUri", null);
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
    PhotoIdCropFragmentArgs that = (PhotoIdCropFragmentArgs) object;
    // Key presence is compared before the values, so an instance missing a key differs from one
    // that holds it.
    if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
      return false;
    }
    if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
      return false;
    }
    if (arguments.containsKey("imageUri") != that.arguments.containsKey("imageUri")) {
      return false;
    }
    if (getImageUri() != null ? !getImageUri().equals(that.getImageUri()) : that.getImageUri() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds each value in with 31, null counting as 0; source "" and a null
    // imageUri give 31*(31*1+0)+0 = 961.
    result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
    result = 31 * result + (getImageUri() != null ? getImageUri().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PhotoIdCropFragmentArgs{"
        + "source=" + getSource()
        + ", imageUri=" + getImageUri()
        + "}";
  }

  /**
   * Starts empty or from a copy of an existing instance's map; nothing is defaulted here, so an
   * unset key stays absent in the built instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PhotoIdCropFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PhotoIdCropFragmentArgs build() {
      PhotoIdCropFragmentArgs result = new PhotoIdCropFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public PhotoIdCropFragmentArgs.Builder setSource(@NonNull String source) {
      // The annotation is not checked at run time, so null is rejected explicitly.
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @NonNull
    public PhotoIdCropFragmentArgs.Builder setImageUri(@Nullable Uri imageUri) {
      // Null is accepted and stored, which makes the key present with a null value.
      this.arguments.put("imageUri", imageUri);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      return (String) arguments.get("source");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Uri getImageUri() {
      return (Uri) arguments.get("imageUri");
    }
  }
}
