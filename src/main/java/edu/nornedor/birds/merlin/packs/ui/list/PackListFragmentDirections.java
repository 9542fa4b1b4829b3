/*
 * Supplies one navigation action, identified by R.id.open_details_from_packs_list, that carries a
 * required non-null packId. openDetailsFromPacksList builds an OpenDetailsFromPacksList, whose
 * getArguments writes packId into a Bundle under the "packId" key for the navigation library to
 * deliver. Both the constructor and setPackId reject null, so every instance holds a packId.
 * equals and hashCode cover both packId and the action ID.
 */
package edu.nornedor.birds.merlin.packs.ui.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import java.util.HashMap;

public class PackListFragmentDirections {
  /**
   * No instances are made; the class only holds the static factory.
   */
  private PackListFragmentDirections() {
  }

  @NonNull
  public static OpenDetailsFromPacksList openDetailsFromPacksList(@NonNull String packId) {
    return new OpenDetailsFromPacksList(packId);
  }

  public static class OpenDetailsFromPacksList implements NavDirections {
    /**
     * Raw map from argument name to value; getPackId casts the entry back to String.
     */
    private final HashMap arguments = new HashMap();

    private OpenDetailsFromPacksList(@NonNull String packId) {
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("packId", packId);
    }

    @NonNull
    public OpenDetailsFromPacksList setPackId(@NonNull String packId) {
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      // The object is mutable and returns itself for chaining; a later getArguments reflects the
      // newest packId.
      this.arguments.put("packId", packId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call, so changes a caller makes to it do not reach this
      // object.
      Bundle __result = new Bundle();
      if (arguments.containsKey("packId")) {
        String packId = (String) arguments.get("packId");
        __result.putString("packId", packId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.open_details_from_packs_list;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPackId() {
      return (String) arguments.get("packId");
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
      OpenDetailsFromPacksList that = (OpenDetailsFromPacksList) object;
      if (arguments.containsKey("packId") != that.arguments.containsKey("packId")) {
        return false;
      }
      if (getPackId() != null ? !getPackId().equals(that.getPackId()) : that.getPackId() != null) {
        return false;
      }
      // Two actions with the same packId but different action IDs are not equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPackId() != null ? getPackId().hashCode() : 0);
      // Folds the action ID into the hash as well, so it matches the fields that equals compares.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenDetailsFromPacksList(actionId=" + getActionId() + "){"
          + "packId=" + getPackId()
          + "}";
    }
  }
}
