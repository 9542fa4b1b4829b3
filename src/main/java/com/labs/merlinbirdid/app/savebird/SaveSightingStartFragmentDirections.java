/*
 * Creates the two navigation actions that leave the save-sighting start screen: one to sign in and
 * one to choose a location. Each action object keeps its arguments in a private map and reports
 * its target through getActionId. getArguments turns that map into a Bundle for navigation. The
 * sign-in action has one optional boolean flag that defaults to true, while the location action
 * needs a non-null speciesCode from the start. equals and hashCode mix the arguments with the
 * action id.
 */
package com.labs.merlinbirdid.app.savebird;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import java.util.HashMap;

public class SaveSightingStartFragmentDirections {
  private SaveSightingStartFragmentDirections() {
  }

  @NonNull
  public static SignIn signIn() {
    return new SignIn();
  }

  @NonNull
  public static ChooseLocation chooseLocation(@NonNull String speciesCode) {
    // The ChooseLocation constructor throws IllegalArgumentException on a null code, so a returned
    // action always carries one.
    return new ChooseLocation(speciesCode);
  }

  public static class SignIn implements NavDirections {
    /**
     * Stays empty until setIsFinishActivityOnCancel is called. The getter and getArguments then
     * supply the default true.
     */
    private final HashMap arguments = new HashMap();

    private SignIn() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SignIn setIsFinishActivityOnCancel(boolean isFinishActivityOnCancel) {
      // The flag is boxed to Boolean in the raw map, and the getters unbox it with a cast.
      this.arguments.put("isFinishActivityOnCancel", isFinishActivityOnCancel);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFinishActivityOnCancel")) {
        boolean isFinishActivityOnCancel = (boolean) arguments.get("isFinishActivityOnCancel");
        __result.putBoolean("isFinishActivityOnCancel", isFinishActivityOnCancel);
      } else {
        // An unset flag is still written, as true, so the receiving screen always finds the key.
        // For example, signIn().getArguments() holds isFinishActivityOnCancel=true.
        __result.putBoolean("isFinishActivityOnCancel", true);
      }
      return __result;
    }

    /**
     * Returns the explicitly set value, or the default of true when the flag was never set,
     * matching getArguments.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsFinishActivityOnCancel() {
      // Returns the default true when the flag was never set.
      return arguments.containsKey("isFinishActivityOnCancel") ? (boolean) arguments.get("isFinishActivityOnCancel") : true;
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
      SignIn that = (SignIn) object;
      // Whether the flag was set explicitly also counts. signIn() and
      // signIn().setIsFinishActivityOnCancel(true) both report true but are not equal, although
      // their hash codes match.
      if (arguments.containsKey("isFinishActivityOnCancel") != that.arguments.containsKey("isFinishActivityOnCancel")) {
        return false;
      }
      if (getIsFinishActivityOnCancel() != that.getIsFinishActivityOnCancel()) {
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
      // Example: flag true gives 31*1+1 = 32, then 31*32 + actionId = 992 + actionId. Flag false
      // gives 961 + actionId.
      result = 31 * result + (getIsFinishActivityOnCancel() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "SignIn(actionId=" + getActionId() + "){"
          + "isFinishActivityOnCancel=" + getIsFinishActivityOnCancel()
          + "}";
    }

    @Override
    public int getActionId() {
      // Navigation id for this action. equals and hashCode also use it, so actions with different
      // ids never compare equal.
      return R.id.sign_in;
    }
  }

  public static class ChooseLocation implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private, so it is reached only through chooseLocation. The null check keeps speciesCode
     * present for the getter and for getArguments.
     */
    private ChooseLocation(@NonNull String speciesCode) {
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesCode", speciesCode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ChooseLocation setSpeciesCode(@NonNull String speciesCode) {
      if (speciesCode == null) {
        throw new IllegalArgumentException("Argument \"speciesCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesCode", speciesCode);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true, because the constructor and setSpeciesCode each store a non-null code before
      // any call can reach here.
      if (arguments.containsKey("speciesCode")) {
        String speciesCode = (String) arguments.get("speciesCode");
        __result.putString("speciesCode", speciesCode);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSpeciesCode() {
      // Non-null by the same rule. It reflects the last value passed to setSpeciesCode, which
      // replaces the one given to the constructor.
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
      ChooseLocation that = (ChooseLocation) object;
      if (arguments.containsKey("speciesCode") != that.arguments.containsKey("speciesCode")) {
        return false;
      }
      // Null-safe string comparison. Together with the action id check below, it decides equality.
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
      // Example: with code hash h, the result is 31*(31 + h) + actionId.
      result = 31 * result + (getSpeciesCode() != null ? getSpeciesCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ChooseLocation(actionId=" + getActionId() + "){"
          + "speciesCode=" + getSpeciesCode()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.choose_location;
    }
  }
}
