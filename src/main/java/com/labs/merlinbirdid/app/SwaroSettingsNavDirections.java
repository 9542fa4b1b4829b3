/*
 * Factories for navigation actions from the settings screen. openDefault returns an action with no
 * arguments. ActivateFalke and ActivateDg hold optional arguments in a map, and callers chain
 * setters on them. getArguments turns the map into a Bundle and fills in defaults for keys that
 * were never set. Equality compares which keys were set, their values and the action id.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class SwaroSettingsNavDirections {
  /**
   * Private, so instances come only from the static factories.
   */
  private SwaroSettingsNavDirections() {
  }

  @NonNull
  public static NavDirections openDefault() {
    return new ActionOnlyNavDirections(R.id.openDefault);
  }

  @NonNull
  public static ActivateFalke activateFalke() {
    return new ActivateFalke();
  }

  @NonNull
  public static ActivateDg activateDg() {
    return new ActivateDg();
  }

  public static class ActivateFalke implements NavDirections {
    /**
     * Holds only the arguments that were set explicitly. Whether a key is present matters to
     * equals, even when its value matches the default.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActivateFalke() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActivateFalke setActivate(boolean activate) {
      this.arguments.put("activate", Boolean.valueOf(activate));
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActivateFalke setDeviceId(@NonNull String deviceId) {
      // The annotation is not enforced at runtime, so null is rejected here.
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Unset keys get defaults: activate becomes true and deviceId becomes the empty string.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("activate")) {
        boolean activate = (boolean) arguments.get("activate");
        __outArguments.putBoolean("activate", activate);
      } else {
        __outArguments.putBoolean("activate", true);
      }
      if (arguments.containsKey("deviceId")) {
        String deviceId = (String) arguments.get("deviceId");
        __outArguments.putString("deviceId", deviceId);
      } else {
        __outArguments.putString("deviceId", "");
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public boolean getActivate() {
      // Reports true when activate was never set, matching the Bundle default.
      return arguments.containsKey("activate") ? (boolean) arguments.get("activate") : true;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getDeviceId() {
      // Returns null when deviceId was never set, unlike getArguments, which writes an empty
      // string.
      return (String) arguments.get("deviceId");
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
      ActivateFalke that = (ActivateFalke) object;
      // An object with activate set explicitly to true is not equal to one left at the default
      // true.
      if (arguments.containsKey("activate") != that.arguments.containsKey("activate")) {
        return false;
      }
      if (getActivate() != that.getActivate()) {
        return false;
      }
      if (arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
        return false;
      }
      // Null-safe comparison, so two unset device ids count as equal.
      if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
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
      // Built from the getter values, so equal objects always hash alike; for example, set and
      // default activate both add 1.
      int result = 1;
      result = 31 * result + (getActivate() ? 1 : 0);
      result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActivateFalke(actionId=" + getActionId() + "){"
          + "activate=" + getActivate()
          + ", deviceId=" + getDeviceId()
          + "}";
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.activateFalke;
    }
  }

  /**
   * Same scheme as ActivateFalke, with activate as the only argument and a default of true.
   */
  public static class ActivateDg implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActivateDg() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActivateDg setActivate(boolean activate) {
      this.arguments.put("activate", Boolean.valueOf(activate));
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("activate")) {
        boolean activate = (boolean) arguments.get("activate");
        __outArguments.putBoolean("activate", activate);
      } else {
        __outArguments.putBoolean("activate", true);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public boolean getActivate() {
      return arguments.containsKey("activate") ? (boolean) arguments.get("activate") : true;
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
      ActivateDg that = (ActivateDg) object;
      // As in ActivateFalke, a key that was set explicitly differs from the same value left at its
      // default.
      if (arguments.containsKey("activate") != that.arguments.containsKey("activate")) {
        return false;
      }
      if (getActivate() != that.getActivate()) {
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
      result = 31 * result + (getActivate() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActivateDg(actionId=" + getActionId() + "){"
          + "activate=" + getActivate()
          + "}";
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.activateDg;
    }
  }
}
