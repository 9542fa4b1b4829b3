/*
 * Offers the navigation actions for a settings screen. Three shared actions are forwarded to
 * SwaroSettingsNavDirections. The fourth, ActionPermissionsDenied, is local: it carries an
 * optional "deniedPermissions" string under the action id R.id.action_permissions_denied. A caller
 * gets it from actionPermissionsDenied, may set the string, and hands it to navigation, which
 * reads getActionId and getArguments.
 */
package com.labs.merlinbirdid.app.settings.swarovski.falke;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.SwaroSettingsNavDirections;

import java.util.HashMap;

public class FalkeSettingsFragmentDirections {
    private FalkeSettingsFragmentDirections() {
    }

    @NonNull
    public static ActionPermissionsDenied actionPermissionsDenied() {
        return new ActionPermissionsDenied();
    }

    @NonNull
    public static NavDirections openDefault() {
        return SwaroSettingsNavDirections.openDefault();
    }

    @NonNull
    public static SwaroSettingsNavDirections.ActivateFalke activateFalke() {
        return SwaroSettingsNavDirections.activateFalke();
    }

    @NonNull
    public static SwaroSettingsNavDirections.ActivateDg activateDg() {
        return SwaroSettingsNavDirections.activateDg();
    }

    public static class ActionPermissionsDenied implements NavDirections {
        /**
         * Starts empty. Until setDeniedPermissions is called, getArguments writes the empty
         * default.
         */
        private final HashMap arguments = new HashMap();

        private ActionPermissionsDenied() {
        }

        @NonNull
        public ActionPermissionsDenied setDeniedPermissions(@NonNull String deniedPermissions) {
            // Checked at run time because the @NonNull annotation does not stop a null argument.
            if (deniedPermissions == null) {
                throw new IllegalArgumentException("Argument \"deniedPermissions\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("deniedPermissions", deniedPermissions);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Writes the key in both branches, so the destination always receives
            // deniedPermissions.
            if (arguments.containsKey("deniedPermissions")) {
                String deniedPermissions = (String) arguments.get("deniedPermissions");
                __result.putString("deniedPermissions", deniedPermissions);
            } else {
                __result.putString("deniedPermissions", "");
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getDeniedPermissions() {
            // Reads the map directly, so unlike getArguments it applies no default.
            return (String) arguments.get("deniedPermissions");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionPermissionsDenied that = (ActionPermissionsDenied) object;
            if (arguments.containsKey("deniedPermissions") != that.arguments.containsKey("deniedPermissions")) {
                return false;
            }
            if (getDeniedPermissions() != null ? !getDeniedPermissions().equals(that.getDeniedPermissions()) : that.getDeniedPermissions() != null) {
                return false;
            }
            // The action id is compared too, so two actions are equal only when both the argument
            // and the action id match.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getDeniedPermissions() != null ? getDeniedPermissions().hashCode() : 0);
            // Example: with no argument set, the result is 31*(31*1+0)+actionId = 961 plus the
            // action id.
            result = 31 * result + getActionId();
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "ActionPermissionsDenied(actionId=" + getActionId() + "){"
                    + "deniedPermissions=" + getDeniedPermissions()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Fixed resource id that navigation uses to look up this action.
            return R.id.action_permissions_denied;
        }
    }
}
