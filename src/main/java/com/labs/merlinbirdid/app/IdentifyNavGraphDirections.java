/*
 * Static factories for the identify graph's global actions. Actions with no arguments come back as
 * ActionOnlyNavDirections, which holds only a resource id. Two actions have their own classes.
 * OpenNoCoverageHelp has three int counts that default to 0 and are set after construction.
 * GlobalImportFile takes a uri, a title and an import flag up front. Both classes keep their
 * values in a map and copy them into a new Bundle each time Navigation calls getArguments.
 */
package com.labs.merlinbirdid.app;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Graph-wide actions of identify_nav_graph (res/xml/identify_nav_graph.xml), in the shape of the
 * screens' *Directions classes that delegate to it.
 */
public class IdentifyNavGraphDirections {
  private IdentifyNavGraphDirections() {
  }

  @NonNull
  public static NavDirections openSoundIdTips() {
    // ActionOnlyNavDirections carries an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.openSoundIdTips);
  }

  @NonNull
  public static OpenNoCoverageHelp openNoCoverageHelp() {
    return new OpenNoCoverageHelp();
  }

  @NonNull
  public static NavDirections openWhyNotIdentifyingHelp() {
    return new ActionOnlyNavDirections(R.id.openWhyNotIdentifyingHelp);
  }

  @NonNull
  public static NavDirections openWhyLocationImportantHelp() {
    return new ActionOnlyNavDirections(R.id.openWhyLocationImportantHelp);
  }

  @NonNull
  public static NavDirections openNoFreqHelp() {
    return new ActionOnlyNavDirections(R.id.openNoFreqHelp);
  }

  @NonNull
  public static NavDirections openSilenceDetected() {
    return new ActionOnlyNavDirections(R.id.openSilenceDetected);
  }

  @NonNull
  public static GlobalImportFile globalImportFile(Uri uri, @NonNull String title, boolean isImport) {
    return new GlobalImportFile(uri, title, isImport);
  }

  @NonNull
  public static NavDirections globalCancelAndGoHome() {
    return new ActionOnlyNavDirections(R.id.globalCancelAndGoHome);
  }

  @NonNull
  public static NavDirections globalOpenPacks() {
    return new ActionOnlyNavDirections(R.id.globalOpenPacks);
  }

  /**
   * Opens the no-coverage help with the counts it explains; each count defaults to 0.
   */
  public static class OpenNoCoverageHelp implements NavDirections {
    /**
     * Holds only the counts that were set; any missing count reads as 0 through its getter.
     */
    private final HashMap arguments = new HashMap();

    private OpenNoCoverageHelp() {
    }

    /**
     * These setters return void, so calls cannot be chained. Set the counts before handing the
     * object to navigate, because getArguments reads them at that moment.
     */
    public void setCoveredCount(int coveredCount) {
      this.arguments.put("coveredCount", coveredCount);
    }

    public void setNearbyCount(int nearbyCount) {
      this.arguments.put("nearbyCount", nearbyCount);
    }

    public void setSupportedBirdsCount(int supportedBirdsCount) {
      this.arguments.put("supportedBirdsCount", supportedBirdsCount);
    }

    public int getCoveredCount() {
      // The stored Integer is unboxed by the cast; an absent key short-circuits to 0 before any
      // cast.
      return arguments.containsKey("coveredCount") ? (int) arguments.get("coveredCount") : 0;
    }

    public int getNearbyCount() {
      return arguments.containsKey("nearbyCount") ? (int) arguments.get("nearbyCount") : 0;
    }

    public int getSupportedBirdsCount() {
      return arguments.containsKey("supportedBirdsCount") ? (int) arguments.get("supportedBirdsCount") : 0;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // All three keys are always written, with unset counts written as 0, so the destination
      // never sees an absent count.
      __outBundle.putInt("coveredCount", getCoveredCount());
      __outBundle.putInt("nearbyCount", getNearbyCount());
      __outBundle.putInt("supportedBirdsCount", getSupportedBirdsCount());
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.openNoCoverageHelp;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      OpenNoCoverageHelp that = (OpenNoCoverageHelp) object;
      // Only the counts are compared. The getClass check already guarantees the same fixed action
      // id.
      return getCoveredCount() == that.getCoveredCount()
          && getNearbyCount() == that.getNearbyCount()
          && getSupportedBirdsCount() == that.getSupportedBirdsCount();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With all counts at 0: 1 → 31 → 961 → 29791, and then 923521 + actionId.
      result = 31 * result + getCoveredCount();
      result = 31 * result + getNearbyCount();
      result = 31 * result + getSupportedBirdsCount();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenNoCoverageHelp(actionId=" + getActionId() + "){"
          + "coveredCount=" + getCoveredCount()
          + ", nearbyCount=" + getNearbyCount()
          + ", supportedBirdsCount=" + getSupportedBirdsCount()
          + "}";
    }
  }

  /**
   * Opens a recording (or an imported file) in playback.
   */
  public static class GlobalImportFile implements NavDirections {
    private final HashMap arguments = new HashMap();

    private GlobalImportFile(Uri uri, @NonNull String title, boolean isImport) {
      // Stored without a check. A null uri goes into the Bundle as a null parcelable.
      this.arguments.put("uri", uri);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      this.arguments.put("isImport", isImport);
    }

    public Uri getUri() {
      return (Uri) arguments.get("uri");
    }

    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    public boolean getIsImport() {
      // The constructor always stores isImport, so this unboxing cast never meets a missing key.
      return (boolean) arguments.get("isImport");
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Uri implements Parcelable, so it is written with putParcelable.
      __outBundle.putParcelable("uri", getUri());
      __outBundle.putString("title", getTitle());
      __outBundle.putBoolean("isImport", getIsImport());
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.globalImportFile;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      GlobalImportFile that = (GlobalImportFile) object;
      // uri is compared null-safely. title is compared directly, because the constructor rejects a
      // null title.
      return (getUri() != null ? getUri().equals(that.getUri()) : that.getUri() == null)
          && getTitle().equals(that.getTitle())
          && getIsImport() == that.getIsImport();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + getTitle().hashCode();
      result = 31 * result + (getIsImport() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "GlobalImportFile(actionId=" + getActionId() + "){"
          + "uri=" + getUri()
          + ", title=" + getTitle()
          + ", isImport=" + getIsImport()
          + "}";
    }
  }
}
