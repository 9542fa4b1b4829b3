/*
 * Builds navigation requests from the species account pager to three destinations: a gallery, a
 * sounds screen and a range detail screen. Each static factory takes the required
 * SpeciesAccountData and returns a NavDirections object. Its getActionId names the R.id action to
 * follow, and its getArguments packs a Bundle for the navigation library. Arguments live in a
 * per-object HashMap keyed by argument name, so setters can be chained on the returned object
 * before it is used. The gallery and range detail requests also carry an optional indexImage that
 * reads as 0 until set.
 */
package edu.nornedor.birds.merlin.accounts.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The private constructor keeps this holder of static factories from being instantiated.
 */
public class SpeciesAccountPagerFragmentDirections {
  private SpeciesAccountPagerFragmentDirections() {
  }

  /**
   * Starts a gallery request with only the species data stored; indexImage stays unset, so
   * getIndexImage and getArguments report 0 until setIndexImage is called on the result.
   */
  @NonNull
  public static ActionSpeciesGallery actionSpeciesGallery(
      @NonNull SpeciesAccountData speciesAccountData) {
    return new ActionSpeciesGallery(speciesAccountData);
  }

  /**
   * The sounds request takes only the species data and has no image index.
   */
  @NonNull
  public static ActionSpeciesSounds actionSpeciesSounds(
      @NonNull SpeciesAccountData speciesAccountData) {
    return new ActionSpeciesSounds(speciesAccountData);
  }

  /**
   * Starts a range detail request; as with the gallery, indexImage is left unset and defaults to
   * 0.
   */
  @NonNull
  public static ActionRangeDetail actionRangeDetail(
      @NonNull SpeciesAccountData speciesAccountData) {
    return new ActionRangeDetail(speciesAccountData);
  }

  /**
   * Mutable request: setters change the map in place and return this, and getArguments reads the
   * map each time it is called, so any setter call made before then is reflected in the Bundle.
   */
  public static class ActionSpeciesGallery implements NavDirections {
    /**
     * Maps argument name to boxed value; an absent indexImage key, not a stored 0, marks it as
     * unset, and equals treats the two differently.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSpeciesGallery(@NonNull SpeciesAccountData speciesAccountData) {
      // Checked at runtime because the annotation is not enforced on callers; this keeps the
      // required key present with a non-null value from construction on.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSpeciesGallery setSpeciesAccountData(
        @NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSpeciesGallery setIndexImage(int indexImage) {
      // Any int is stored as is, with no check against how many images exist.
      this.arguments.put("indexImage", indexImage);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("speciesAccountData")) {
        SpeciesAccountData speciesAccountData = (SpeciesAccountData) arguments.get("speciesAccountData");
        // The branch depends on the declared type of SpeciesAccountData, not on the instance. If
        // the class implements Parcelable, putParcelable is used; otherwise, if it implements
        // Serializable, putSerializable is used. Otherwise building the Bundle fails with
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(SpeciesAccountData.class) || speciesAccountData == null) {
          __result.putParcelable("speciesAccountData", Parcelable.class.cast(speciesAccountData));
        } else if (Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
          __result.putSerializable("speciesAccountData", Serializable.class.cast(speciesAccountData));
        } else {
          throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // indexImage is always written, with 0 when unset, so the receiver sees the same default
      // that getIndexImage reports.
      if (arguments.containsKey("indexImage")) {
        __result.putInt("indexImage", (int) arguments.get("indexImage"));
      } else {
        __result.putInt("indexImage", 0);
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
      // Unboxes the stored Integer, or returns 0 when the key was never set.
      return arguments.containsKey("indexImage") ? (int) arguments.get("indexImage") : 0;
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
      ActionSpeciesGallery that = (ActionSpeciesGallery) object;
      // Key presence is compared before values, and species data is then compared through its own
      // equals, with null on both sides counting as a match.
      if (arguments.containsKey("speciesAccountData") != that.arguments.containsKey("speciesAccountData")) {
        return false;
      }
      if (getSpeciesAccountData() != null ? !getSpeciesAccountData().equals(that.getSpeciesAccountData()) : that.getSpeciesAccountData() != null) {
        return false;
      }
      // Because presence is checked, a request with indexImage explicitly set to 0 is not equal to
      // one where it was never set, even though both report 0.
      if (arguments.containsKey("indexImage") != that.arguments.containsKey("indexImage")) {
        return false;
      }
      if (getIndexImage() != that.getIndexImage()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hashes the same values that equals compares, using the 31-multiplier scheme; int overflow
      // simply wraps. Example: a data hash h, index 2 and action id a give 31*(31*(31+h)+2)+a.
      result = 31 * result + (getSpeciesAccountData() != null ? getSpeciesAccountData().hashCode() : 0);
      result = 31 * result + getIndexImage();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSpeciesGallery(actionId=" + getActionId() + "){"
          + "speciesAccountData=" + getSpeciesAccountData()
          + ", indexImage=" + getIndexImage()
          + "}";
    }

    @Override
    public int getActionId() {
      // The fixed action resource id for this class, which tells the navigation library which
      // graph action to follow.
      return R.id.action_species_gallery;
    }
  }

  /**
   * Same pattern as the gallery request but with only the species data argument, so its Bundle has
   * one key and equals and hashCode ignore any image index.
   */
  public static class ActionSpeciesSounds implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSpeciesSounds(@NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSpeciesSounds setSpeciesAccountData(
        @NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The same declared-type check as the gallery request picks Parcelable or Serializable
      // storage, or throws.
      if (arguments.containsKey("speciesAccountData")) {
        SpeciesAccountData speciesAccountData = (SpeciesAccountData) arguments.get("speciesAccountData");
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
    @NonNull
    public SpeciesAccountData getSpeciesAccountData() {
      return (SpeciesAccountData) arguments.get("speciesAccountData");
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
      ActionSpeciesSounds that = (ActionSpeciesSounds) object;
      // Equality rests on species data key presence, species data value and action id only.
      if (arguments.containsKey("speciesAccountData") != that.arguments.containsKey("speciesAccountData")) {
        return false;
      }
      if (getSpeciesAccountData() != null ? !getSpeciesAccountData().equals(that.getSpeciesAccountData()) : that.getSpeciesAccountData() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: a data hash h and action id a give 31*(31+h)+a.
      result = 31 * result + (getSpeciesAccountData() != null ? getSpeciesAccountData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSpeciesSounds(actionId=" + getActionId() + "){"
          + "speciesAccountData=" + getSpeciesAccountData()
          + "}";
    }

    @Override
    public int getActionId() {
      // Differs from the other two classes only in this action id and the missing index argument.
      return R.id.action_species_sounds;
    }
  }

  /**
   * Carries the same two arguments as the gallery request; the class and its action id are what
   * tell a range detail request apart from a gallery request holding the same data.
   */
  public static class ActionRangeDetail implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionRangeDetail(@NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRangeDetail setSpeciesAccountData(
        @NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRangeDetail setIndexImage(int indexImage) {
      // Stores any int unchecked; unset means 0 when read.
      this.arguments.put("indexImage", indexImage);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("speciesAccountData")) {
        SpeciesAccountData speciesAccountData = (SpeciesAccountData) arguments.get("speciesAccountData");
        if (Parcelable.class.isAssignableFrom(SpeciesAccountData.class) || speciesAccountData == null) {
          __result.putParcelable("speciesAccountData", Parcelable.class.cast(speciesAccountData));
        } else if (Serializable.class.isAssignableFrom(SpeciesAccountData.class)) {
          __result.putSerializable("speciesAccountData", Serializable.class.cast(speciesAccountData));
        } else {
          throw new UnsupportedOperationException(SpeciesAccountData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // The default of 0 is written here too, so a range screen reading indexImage always finds
      // the key.
      if (arguments.containsKey("indexImage")) {
        __result.putInt("indexImage", (int) arguments.get("indexImage"));
      } else {
        __result.putInt("indexImage", 0);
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
      // Returns 0 when indexImage was never set.
      return arguments.containsKey("indexImage") ? (int) arguments.get("indexImage") : 0;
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
      ActionRangeDetail that = (ActionRangeDetail) object;
      if (arguments.containsKey("speciesAccountData") != that.arguments.containsKey("speciesAccountData")) {
        return false;
      }
      if (getSpeciesAccountData() != null ? !getSpeciesAccountData().equals(that.getSpeciesAccountData()) : that.getSpeciesAccountData() != null) {
        return false;
      }
      // A set 0 and an unset index are unequal here, as in the gallery request.
      if (arguments.containsKey("indexImage") != that.arguments.containsKey("indexImage")) {
        return false;
      }
      if (getIndexImage() != that.getIndexImage()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: a data hash h, index 1 and action id a give 31*(31*(31+h)+1)+a.
      result = 31 * result + (getSpeciesAccountData() != null ? getSpeciesAccountData().hashCode() : 0);
      result = 31 * result + getIndexImage();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRangeDetail(actionId=" + getActionId() + "){"
          + "speciesAccountData=" + getSpeciesAccountData()
          + ", indexImage=" + getIndexImage()
          + "}";
    }

    @Override
    public int getActionId() {
      // The action id for the range detail route.
      return R.id.action_range_detail;
    }
  }
}
