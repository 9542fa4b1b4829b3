/*
 * Builds the navigation actions that the live sound-ID screen can fire, as NavDirections objects
 * for the Android Navigation component. Most static factories pass straight through to
 * IdentifyNavGraphDirections, so those actions keep the shared graph's action ids and argument
 * types. Two actions are defined here instead: openSoundIdOnboarding, which carries no arguments,
 * and openRecording, which is backed by the OpenRecording class. OpenRecording keeps its arguments
 * in a map that the constructor and setters fill, and getArguments copies them into a Bundle under
 * the same keys when navigation runs.
 */
package com.labs.merlinbirdid.soundid.live;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;
import com.labs.merlinbirdid.app.R;

import java.io.Serializable;
import java.util.HashMap;

public class LiveSoundIdFragmentV3Directions {
  /**
   * Private, so the class is used only through its static factories.
   */
  private LiveSoundIdFragmentV3Directions() {
  }

  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  /**
   * Keeps the shared graph's concrete OpenNoCoverageHelp type rather than widening it to
   * NavDirections.
   */
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
    return IdentifyNavGraphDirections.openNoCoverageHelp();
  }

  public static NavDirections openSoundIdOnboarding() {
    // Carries only the action id, so the onboarding destination receives an empty argument set.
    return new ActionOnlyNavDirections(R.id.open_sound_id_onboarding);
  }

  public static NavDirections openWhyNotIdentifyingHelp() {
    return IdentifyNavGraphDirections.openWhyNotIdentifyingHelp();
  }

  public static NavDirections openWhyLocationImportantHelp() {
    return IdentifyNavGraphDirections.openWhyLocationImportantHelp();
  }

  public static NavDirections openNoFreqHelp() {
    return IdentifyNavGraphDirections.openNoFreqHelp();
  }

  public static NavDirections openSilenceDetected() {
    return IdentifyNavGraphDirections.openSilenceDetected();
  }

  /**
   * Hands all three values unchanged to the shared graph's factory; unlike openRecording, uri has
   * no non-null annotation here.
   */
  public static IdentifyNavGraphDirections.GlobalImportFile globalImportFile(Uri uri,
      @NonNull String title, boolean isImport) {
    return IdentifyNavGraphDirections.globalImportFile(uri, title, isImport);
  }

  public static NavDirections globalCancelAndGoHome() {
    return IdentifyNavGraphDirections.globalCancelAndGoHome();
  }

  public static NavDirections globalOpenPacks() {
    return IdentifyNavGraphDirections.globalOpenPacks();
  }

  /**
   * A null uri or title fails here, with IllegalArgumentException from the constructor, rather
   * than later during navigation.
   */
  public static OpenRecording openRecording(@NonNull Uri uri, @NonNull String title,
      boolean isImport) {
    return new OpenRecording(uri, title, isImport);
  }

  /**
   * Action to R.id.open_recording with arguments uri, title and isImport; each setter returns
   * this, so calls chain, e.g. openRecording(u, "Dawn", false).setIsImport(true).
   */
  public static class OpenRecording implements NavDirections {
    /**
     * Maps argument name to value; the keys must match those read by getArguments, the getters and
     * equals. The constructor always stores all three keys and nothing removes them, so the
     * getters never meet a missing key.
     */
    private final HashMap arguments = new HashMap();

    private OpenRecording(@NonNull Uri uri, @NonNull String title, boolean isImport) {
      // @NonNull is only an annotation, so the null check is made at runtime before the value is
      // stored.
      if (uri == null) {
        throw new IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("uri", uri);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      // The boolean is autoboxed to Boolean in the map and unboxed again by getIsImport and
      // getArguments.
      this.arguments.put("isImport", isImport);
    }

    @NonNull
    public OpenRecording setUri(@NonNull Uri uri) {
      if (uri == null) {
        throw new IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("uri", uri);
      return this;
    }

    @NonNull
    public OpenRecording setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    public OpenRecording setIsImport(boolean isImport) {
      this.arguments.put("isImport", isImport);
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call, so changes made to the returned Bundle do not reach
      // this object's map.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("uri")) {
        Uri uri = (Uri) arguments.get("uri");
        // android.net.Uri implements Parcelable, so this branch is the one taken; the Serializable
        // and exception branches cover argument types that are not Parcelable.
        if (Parcelable.class.isAssignableFrom(Uri.class) || uri == null) {
          __outBundle.putParcelable("uri", (Parcelable) Parcelable.class.cast(uri));
        } else if (Serializable.class.isAssignableFrom(Uri.class)) {
          __outBundle.putSerializable("uri", (Serializable) Serializable.class.cast(uri));
        } else {
          throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __outBundle.putString("title", title);
      }
      if (arguments.containsKey("isImport")) {
        boolean isImport = (boolean) arguments.get("isImport");
        __outBundle.putBoolean("isImport", isImport);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.open_recording;
    }

    @NonNull
    public Uri getUri() {
      return (Uri) arguments.get("uri");
    }

    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsImport() {
      // Unboxes the stored Boolean; a missing key would throw NullPointerException, but the
      // constructor always stores one.
      return (boolean) arguments.get("isImport");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenRecording that = (OpenRecording) object;
      // Equality checks, for each argument in turn, that both sides agree on whether the key is
      // present and then on its value, and finally compares the action ids.
      if (arguments.containsKey("uri") != that.arguments.containsKey("uri")) {
        return false;
      }
      if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("isImport") != that.arguments.containsKey("isImport")) {
        return false;
      }
      if (getIsImport() != that.getIsImport()) {
        return false;
      }

      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      // Combines the fields in the same order as equals, using the multiplier 31; e.g. isImport
      // true adds 1 before the final multiply, so the result ends up 31 higher than with false.
      int result = 1;
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getIsImport() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads the values through the getters, so the text shows exactly what equals and hashCode
      // compare.
      return "OpenRecording(actionId=" + getActionId() + "){"
          + "uri=" + getUri()
          + ", title=" + getTitle()
          + ", isImport=" + getIsImport()
          + "}";
    }
  }
}
