/*
 * Builds the navigation action out of the save-method router, which carries a required species
 * code. Callers get it from saveWithMerlin and may replace the code with setSpeciesCode. The
 * navigation library then reads getActionId and getArguments. The value lives in a raw HashMap
 * under the argument name, which is the same key written to the bundle.
 */
package edu.nornedor.birds.merlin.obs.save.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import java.util.HashMap;

/**
 * The action leaving the save-method router for the in-app flow (save_with_merlin).
 */
public class SaveSightingMethodRouterFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factory.
   */
  private SaveSightingMethodRouterFragmentDirections() {
  }

  @NonNull
  public static SaveWithMerlin saveWithMerlin(@NonNull String speciesCode) {
    return new SaveWithMerlin(speciesCode);
  }

  public static class SaveWithMerlin implements NavDirections {
    private final HashMap arguments = new HashMap();

        /**
         * Private, so saveWithMerlin is the only way in. The null check here and in setSpeciesCode
         * keeps the speciesCode key present and non-null in every instance.
         */
        private SaveWithMerlin(@NonNull String speciesCode) {
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesCode", speciesCode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SaveWithMerlin setSpeciesCode(@NonNull String speciesCode) {
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the value under the same key and returns this so calls can be chained. The
      // instance itself changes, not a copy.
      this.arguments.put("speciesCode", speciesCode);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true given the constructor, so the bundle always gets speciesCode as a String.
      if (arguments.containsKey("speciesCode")) {
        String speciesCode = (String) arguments.get("speciesCode");
        __result.putString("speciesCode", speciesCode);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSpeciesCode() {
      return (String) arguments.get("speciesCode");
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
      SaveWithMerlin that = (SaveWithMerlin) object;
      if (arguments.containsKey("speciesCode") != that.arguments.containsKey("speciesCode")) {
        return false;
      }
      if (getSpeciesCode() != null ? !getSpeciesCode().equals(that.getSpeciesCode()) : that.getSpeciesCode() != null) {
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
      // For a code whose hashCode is h and an action id a, the two steps give 31 * (31 + h) + a,
      // which is 961 + 31h + a.
      result = 31 * result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "SaveWithMerlin(actionId=" + getActionId() + "){"
          + "speciesCode=" + getSpeciesCode()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.save_with_merlin;
    }
  }
}
