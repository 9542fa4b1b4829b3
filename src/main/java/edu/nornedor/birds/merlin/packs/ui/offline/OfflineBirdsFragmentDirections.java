/*
 * Builds the two actions out of the offline birds screen. One goes to a pack's details and carries
 * a required pack id string; the other goes to all packs and carries no arguments.
 * OpenDetailsFromOfflineBirds holds the id in a raw HashMap and lets setPackId replace it in
 * place. It copies the id into a Bundle under the same key when getArguments is called.
 */
package edu.nornedor.birds.merlin.packs.ui.offline;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import java.util.HashMap;

public class OfflineBirdsFragmentDirections {
  private OfflineBirdsFragmentDirections() {
  }

  @NonNull
  public static OpenDetailsFromOfflineBirds openDetailsFromOfflineBirds(@NonNull String packId) {
    return new OpenDetailsFromOfflineBirds(packId);
  }

  @NonNull
  public static NavDirections openAllPacks() {
    return new ActionOnlyNavDirections(R.id.open_all_packs);
  }

  public static class OpenDetailsFromOfflineBirds implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private, so openDetailsFromOfflineBirds is the only way in. The null check here and in
     * setPackId keeps packId present and non-null.
     */
    private OpenDetailsFromOfflineBirds(@NonNull String packId) {
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("packId", packId);
    }

    @NonNull
    public OpenDetailsFromOfflineBirds setPackId(@NonNull String packId) {
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("packId", packId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true given the constructor, so the bundle always carries packId.
      if (arguments.containsKey("packId")) {
        String packId = (String) arguments.get("packId");
        __result.putString("packId", packId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.open_details_from_offline_birds;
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
      OpenDetailsFromOfflineBirds that = (OpenDetailsFromOfflineBirds) object;
      // Both instances always hold the key, so this check never decides the result; the id string
      // and the action id do.
      if (arguments.containsKey("packId") != that.arguments.containsKey("packId")) {
        return false;
      }
      if (getPackId() != null ? !getPackId().equals(that.getPackId()) : that.getPackId() != null) {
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
      // For an id with hash h and an action id a, this yields 961 + 31h + a, so equal ids give
      // equal hashes.
      result = 31 * result + (getPackId() != null ? getPackId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenDetailsFromOfflineBirds(actionId=" + getActionId() + "){"
          + "packId=" + getPackId()
          + "}";
    }
  }
}
