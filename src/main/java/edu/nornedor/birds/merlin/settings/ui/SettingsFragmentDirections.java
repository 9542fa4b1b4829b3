/*
 * Gathers the navigation actions available from the settings screen as static factories. Each
 * action except openPacks carries no data and is wrapped in an ActionOnlyNavDirections that holds
 * only its action id. openPacks returns an OpenPacks whose constructor requires the on-boarding
 * flag, so the flag always reaches the destination's arguments. Every factory creates a new object
 * per call, so callers hold no shared state.
 */
package edu.nornedor.birds.merlin.settings.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import java.util.HashMap;

public class SettingsFragmentDirections {
    private SettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections openSoundIdBirds() {
        // Argument-free actions need no dedicated class; the wrapper supplies an empty arguments
        // Bundle along with the id.
        return new ActionOnlyNavDirections(R.id.open_sound_id_birds);
    }

    @NonNull
    public static NavDirections openDevOptions() {
        return new ActionOnlyNavDirections(R.id.open_dev_options);
    }

    @NonNull
    public static NavDirections openSaveSightingsOptions() {
        return new ActionOnlyNavDirections(R.id.open_save_sightings_options);
    }

    @NonNull
    public static SettingsFragmentDirections.OpenPacks openPacks(boolean isOnBoarding) {
        return new OpenPacks(isOnBoarding);
    }

    @NonNull
    public static NavDirections openSwaro() {
        return new ActionOnlyNavDirections(R.id.open_swaro);
    }

    @NonNull
    public static NavDirections signIn() {
        return new ActionOnlyNavDirections(R.id.sign_in);
    }

    @NonNull
    public static NavDirections openCommonNameLanguages() {
        return new ActionOnlyNavDirections(R.id.open_common_name_languages);
    }

    @NonNull
    public static NavDirections openAppLanguages() {
        return new ActionOnlyNavDirections(R.id.open_app_languages);
    }

    public static class OpenPacks implements NavDirections {
        /**
         * The constructor puts the flag, so this map never lacks the key; setIsOnBoarding only
         * overwrites it.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private OpenPacks(boolean isOnBoarding) {
            this.arguments.put("isOnBoarding", isOnBoarding);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public SettingsFragmentDirections.OpenPacks setIsOnBoarding(boolean isOnBoarding) {
            this.arguments.put("isOnBoarding", isOnBoarding);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // No else branch is needed, since the constructor guarantees the key; the Bundle
            // therefore always carries the flag.
            if (arguments.containsKey("isOnBoarding")) {
                boolean isOnBoarding = (boolean) arguments.get("isOnBoarding");
                __result.putBoolean("isOnBoarding", isOnBoarding);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public boolean getIsOnBoarding() {
            // Casts straight from the map because the constructor stored a boxed value under this
            // key.
            return (boolean) arguments.get("isOnBoarding");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            OpenPacks that = (OpenPacks) object;
            // Key presence and value are both compared, then the action id, which is fixed at
            // R.id.open_packs for this class.
            if (arguments.containsKey("isOnBoarding") != that.arguments.containsKey("isOnBoarding")) {
                return false;
            }
            if (getIsOnBoarding() != that.getIsOnBoarding()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // For a true flag the fold gives (1*31+1)*31 + actionId = 992 + actionId; for false it
            // gives 961 + actionId.
            __result = 31 * __result + (getIsOnBoarding() ? 1 : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            // Prints as OpenPacks(actionId=<id>){isOnBoarding=true} for a true flag, where the id
            // is the integer value of R.id.open_packs.
            return "OpenPacks(actionId=" + getActionId() + "){"
                    + "isOnBoarding=" + getIsOnBoarding()
                    + "}";
        }

        @Override
        public int getActionId() {
            return R.id.open_packs;
        }
    }
}
