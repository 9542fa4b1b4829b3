/*
 * Builds navigation directions out of the location-permission-not-granted screen: one action with
 * no arguments, and an AllPacks action that keeps its arguments in a name-to-value map. Callers
 * get AllPacks from allPacks and may chain setters to add a species code and a common name. The
 * navigation library then reads getActionId and getArguments, and getArguments copies the map into
 * a Bundle under the same keys. equals and hashCode compare both the stored values and the action
 * id.
 */
package edu.nornedor.birds.merlin.onboarding.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import java.util.HashMap;

public class LocationPermissionNotGrantedFragmentDirections {
  private LocationPermissionNotGrantedFragmentDirections() {
  }

  @NonNull
  public static NavDirections suggestedPacks() {
    return new ActionOnlyNavDirections(R.id.suggested_packs);
  }

  @NonNull
  public static AllPacks allPacks(boolean isOnBoarding) {
    return new AllPacks(isOnBoarding);
  }

  @SuppressWarnings("unchecked")
  public static class AllPacks implements NavDirections {
    /**
     * Raw map keyed by argument name; a key exists only once it has been put, so the presence
     * checks below tell set from unset.
     */
    private final HashMap arguments = new HashMap();

    private AllPacks(boolean isOnBoarding) {
      // Storing the flag here means every instance holds isOnBoarding, so the unboxing cast in
      // getIsOnBoarding always has a value.
      this.arguments.put("isOnBoarding", isOnBoarding);
    }

    @NonNull
    public AllPacks setSpeciesCode(@NonNull String speciesCode) {
      this.arguments.put("speciesCode", speciesCode);
      return this;
    }

    @NonNull
    public AllPacks setIsOnBoarding(boolean isOnBoarding) {
      this.arguments.put("isOnBoarding", isOnBoarding);
      return this;
    }

    @NonNull
    public AllPacks setCommonName(@NonNull String commonName) {
      this.arguments.put("commonName", commonName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("speciesCode")) {
        String speciesCode = (String) arguments.get("speciesCode");
        __outBundle.putString("speciesCode", speciesCode);
      } else {
        __outBundle.putString("speciesCode", null);
      }
      // No else branch is needed: the constructor always stores isOnBoarding, so this key is
      // written into every Bundle.
      if (arguments.containsKey("isOnBoarding")) {
        boolean isOnBoarding = (boolean) arguments.get("isOnBoarding");
        __outBundle.putBoolean("isOnBoarding", isOnBoarding);
      }
      if (arguments.containsKey("commonName")) {
        String commonName = (String) arguments.get("commonName");
        __outBundle.putString("commonName", commonName);
      } else {
        __outBundle.putString("commonName", null);
      }
      return __outBundle;
    }

    @NonNull
    public String getSpeciesCode() {
      return (String) arguments.get("speciesCode");
    }

    public boolean getIsOnBoarding() {
      return (boolean) arguments.get("isOnBoarding");
    }

    @NonNull
    public String getCommonName() {
      return (String) arguments.get("commonName");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      AllPacks that = (AllPacks) object;
      // Each argument is compared by presence in the map first, then by value using null-safe
      // equals.
      if (arguments.containsKey("speciesCode") != that.arguments.containsKey("speciesCode")) {
        return false;
      }
      if (getSpeciesCode() != null ? !getSpeciesCode().equals(that.getSpeciesCode()) : that.getSpeciesCode() != null) {
        return false;
      }
      if (arguments.containsKey("isOnBoarding") != that.arguments.containsKey("isOnBoarding")) {
        return false;
      }
      if (getIsOnBoarding() != that.getIsOnBoarding()) {
        return false;
      }
      if (arguments.containsKey("commonName") != that.arguments.containsKey("commonName")) {
        return false;
      }
      if (getCommonName() != null ? !getCommonName().equals(that.getCommonName()) : that.getCommonName() != null) {
        return false;
      }
      // Instances with equal arguments but a different action id are not equal.
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the fields with factor 31. For example, with both strings unset and isOnBoarding
      // true the result goes 1 → 31 → 962 → 29822, and ends as 924482 plus the action id.
      int result = 1;
      result = 31 * result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
      result = 31 * result + (getIsOnBoarding() ? 1 : 0);
      result = 31 * result + (getCommonName() != null ? getCommonName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "AllPacks(actionId=" + getActionId() + "){"
          + "speciesCode=" + getSpeciesCode()
          + ", isOnBoarding=" + getIsOnBoarding()
          + ", commonName=" + getCommonName()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.all_packs;
    }
  }
}
