/*
 * Builds the navigation actions for the photo source chooser. Most methods forward to
 * IdentifyNavGraphDirections. openPhotoIdActivity instead returns an OpenPhotoIdActivity, a
 * mutable NavDirections whose setters fill a map that getArguments turns into a Bundle. A caller
 * creates it, chains setSource and setImageUri as needed, then passes it to the NavController, and
 * any value left unset is written out with a default.
 */
package edu.nornedor.birds.merlin.id.photo.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;
import com.labs.merlinbirdid.app.R;

import java.io.Serializable;
import java.util.HashMap;

public class ChooseSourceFragmentDirections {
  private ChooseSourceFragmentDirections() {
  }

  @NonNull
  public static OpenPhotoIdActivity openPhotoIdActivity() {
    // Each call returns a fresh instance with no arguments set, so getSource and getImageUri
    // return null until the setters run.
    return new OpenPhotoIdActivity();
  }

  @NonNull
  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  @NonNull
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
    return IdentifyNavGraphDirections.openNoCoverageHelp();
  }

  @NonNull
  public static NavDirections openWhyNotIdentifyingHelp() {
    return IdentifyNavGraphDirections.openWhyNotIdentifyingHelp();
  }

  @NonNull
  public static NavDirections openWhyLocationImportantHelp() {
    return IdentifyNavGraphDirections.openWhyLocationImportantHelp();
  }

  @NonNull
  public static NavDirections openNoFreqHelp() {
    return IdentifyNavGraphDirections.openNoFreqHelp();
  }

  @NonNull
  public static NavDirections openSilenceDetected() {
    return IdentifyNavGraphDirections.openSilenceDetected();
  }

  @NonNull
  public static IdentifyNavGraphDirections.GlobalImportFile globalImportFile(@NonNull Uri uri,
      @NonNull String title, boolean isImport) {
    return IdentifyNavGraphDirections.globalImportFile(uri, title, isImport);
  }

  @NonNull
  public static NavDirections globalCancelAndGoHome() {
    return IdentifyNavGraphDirections.globalCancelAndGoHome();
  }

  @NonNull
  public static NavDirections globalOpenPacks() {
    return IdentifyNavGraphDirections.globalOpenPacks();
  }

  /**
   * Arguments live in a raw HashMap keyed by name, and the presence of a key records whether its
   * setter was called, which equals also compares.
   */
  public static class OpenPhotoIdActivity implements NavDirections {
    private final HashMap arguments = new HashMap();

    private OpenPhotoIdActivity() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenPhotoIdActivity setSource(@NonNull String source) {
      // Rejects null at runtime, since the annotation alone does not stop a caller; returning this
      // allows chained calls.
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OpenPhotoIdActivity setImageUri(@Nullable Uri imageUri) {
      // null is stored as a real entry, so a null image uri counts as set in equals.
      this.arguments.put("imageUri", imageUri);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.open_photo_id_activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    @SuppressLint("SyntheticAccessor")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset source is written as the empty string, and setSource refuses null, so this key
      // always holds a non-null String.
      if (arguments.containsKey("source")) {
        String source = (String) arguments.get("source");
        __result.putString("source", source);
      } else {
        __result.putString("source", "");
      }
      if (arguments.containsKey("imageUri")) {
        Uri imageUri = (Uri) arguments.get("imageUri");
        // android.net.Uri implements Parcelable, so this branch handles every value including
        // null, and the Serializable and exception branches are not reached for this type.
        if (Parcelable.class.isAssignableFrom(Uri.class) || imageUri == null) {
          __result.putParcelable("imageUri", (Parcelable) Parcelable.class.cast(imageUri));
        } else if (Serializable.class.isAssignableFrom(Uri.class)) {
          __result.putSerializable("imageUri", (Serializable) Serializable.class.cast(imageUri));
        } else {
          throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // The key is written even when imageUri was never set, so the Bundle has the same keys
        // either way.
        __result.putSerializable("imageUri", null);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      // Returns null, not the empty default, if setSource was never called; the default appears
      // only in getArguments.
      return (String) arguments.get("source");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Uri getImageUri() {
      return (Uri) arguments.get("imageUri");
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
      OpenPhotoIdActivity that = (OpenPhotoIdActivity) object;
      if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
        return false;
      }
      if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
        return false;
      }
      // An instance whose imageUri was set to null differs here from one where it was never set.
      if (arguments.containsKey("imageUri") != that.arguments.containsKey("imageUri")) {
        return false;
      }
      if (getImageUri() != null ? !getImageUri().equals(that.getImageUri()) : that.getImageUri() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      // Starts at 1 and multiplies by 31 before adding each field; with nothing set the result is
      // 31*(31*1+0)+0 = 961, then 29791 plus the action id.
      result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
      result = 31 * result + (getImageUri() != null ? getImageUri().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "OpenPhotoIdActivity(actionId=" + getActionId() + "){"
          + "source=" + getSource()
          + ", imageUri=" + getImageUri()
          + "}";
    }
  }
}
