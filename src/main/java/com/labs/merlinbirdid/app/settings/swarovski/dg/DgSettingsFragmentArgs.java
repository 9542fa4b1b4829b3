/*
 * Holds one optional boolean argument, "activate", for a settings destination, and converts it
 * between a private map, a Bundle and a SavedStateHandle. Receivers use fromBundle or
 * fromSavedStateHandle; senders fill a Builder and pass toBundle to navigation. A missing key is
 * never an error: both factories and both converters put false in its place.
 */
package com.labs.merlinbirdid.app.settings.swarovski.dg;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DgSettingsFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private DgSettingsFragmentArgs() {
    }

    private DgSettingsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static DgSettingsFragmentArgs fromBundle(Bundle bundle) {
        DgSettingsFragmentArgs __result = new DgSettingsFragmentArgs();
        bundle.setClassLoader(DgSettingsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("activate")) {
            boolean activate;
            // The containsKey check above separates an absent key, which gets the default, from an
            // explicit value. An explicit false and an absent key both end up as false.
            activate = bundle.getBoolean("activate");
            __result.arguments.put("activate", activate);
        } else {
            // Default applied when the key is absent, so a destination opened without arguments
            // reads activate as false.
            __result.arguments.put("activate", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static DgSettingsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        DgSettingsFragmentArgs __result = new DgSettingsFragmentArgs();
        if (savedStateHandle.contains("activate")) {
            boolean activate;
            // The cast unboxes the stored Boolean, so a stored null throws NullPointerException
            // here.
            activate = (boolean) savedStateHandle.get("activate");
            __result.arguments.put("activate", activate);
        } else {
            __result.arguments.put("activate", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getActivate() {
        return (boolean) arguments.get("activate");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("activate")) {
            boolean activate = (boolean) arguments.get("activate");
            // Together with the else branch, this makes the output bundle always carry the key,
            // even for an instance whose map lacks it.
            __result.putBoolean("activate", activate);
        } else {
            __result.putBoolean("activate", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("activate")) {
            boolean activate = (boolean) arguments.get("activate");
            // Mirrors toBundle, including writing false when the map has no entry.
            __result.set("activate", activate);
        } else {
            __result.set("activate", false);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        DgSettingsFragmentArgs that = (DgSettingsFragmentArgs) object;
        if (arguments.containsKey("activate") != that.arguments.containsKey("activate")) {
            return false;
        }
        // Compares the unboxed values after key presence has already matched.
        if (getActivate() != that.getActivate()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: activate true gives 31*1+1 = 32, and false gives 31.
        result = 31 * result + (getActivate() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DgSettingsFragmentArgs{"
                + "activate=" + getActivate()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(DgSettingsFragmentArgs original) {
            // Copies the entries, so setActivate on this builder leaves the original unchanged.
            this.arguments.putAll(original.arguments);
        }

        /**
         * Starts with an empty map. An instance built from it without setActivate has no key, and
         * toBundle still writes false for it.
         */
        public Builder() {
        }

        @NonNull
        public DgSettingsFragmentArgs build() {
            DgSettingsFragmentArgs result = new DgSettingsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setActivate(boolean activate) {
            // Stored boxed as a Boolean; returning this allows chained calls.
            this.arguments.put("activate", activate);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getActivate() {
            return (boolean) arguments.get("activate");
        }
    }
}
