/*
 * Carries one string argument, "deniedPermissions", between screens in four forms: a Bundle, a
 * SavedStateHandle, a Builder and the args object itself. The two static readers fill a private
 * map. They put "" when the key is absent and throw when it is present but null. Getters, writers,
 * equals and hashCode all read that same map. toBundle and toSavedStateHandle also write "" when
 * the key is missing, so a value passed through them always comes back with the key present.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments for the screen that lists the binocular permissions the user denied.
 * "deniedPermissions" (comma-separated) falls back to "" whenever the source lacks it.
 */
public class FalkePermissionsDeniedFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name. It holds at most the "deniedPermissions" entry, and that
     * value is a String.
     */
    private final HashMap arguments = new HashMap();

    private FalkePermissionsDeniedFragmentArgs() {
    }

    /**
     * Copies the Builder's entries into this object's own map, so later setter calls on the
     * Builder do not change args it already built.
     */
    private FalkePermissionsDeniedFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static FalkePermissionsDeniedFragmentArgs fromBundle(Bundle bundle) {
        FalkePermissionsDeniedFragmentArgs __result = new FalkePermissionsDeniedFragmentArgs();
        bundle.setClassLoader(FalkePermissionsDeniedFragmentArgs.class.getClassLoader());
        // Presence and nullness are checked separately. A key mapped to null throws, while a
        // missing key yields "". For example, an empty Bundle gives getDeniedPermissions() == "".
        if (bundle.containsKey("deniedPermissions")) {
            String deniedPermissions;
            deniedPermissions = bundle.getString("deniedPermissions");
            if (deniedPermissions == null) {
                throw new IllegalArgumentException("Argument \"deniedPermissions\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deniedPermissions", deniedPermissions);
        } else {
            __result.arguments.put("deniedPermissions", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static FalkePermissionsDeniedFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        FalkePermissionsDeniedFragmentArgs __result = new FalkePermissionsDeniedFragmentArgs();
        if (savedStateHandle.contains("deniedPermissions")) {
            String deniedPermissions;
            // SavedStateHandle.get is generic and the result is cast to String on assignment, so a
            // non-String value stored under this key fails here with ClassCastException.
            deniedPermissions = savedStateHandle.get("deniedPermissions");
            if (deniedPermissions == null) {
                throw new IllegalArgumentException("Argument \"deniedPermissions\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deniedPermissions", deniedPermissions);
        } else {
            __result.arguments.put("deniedPermissions", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeniedPermissions() {
        // Returns null only for args built by a Builder that never received a value, because only
        // build() can leave the key out of the map.
        return (String) arguments.get("deniedPermissions");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // A missing key is written as "", the same default the readers apply.
        if (arguments.containsKey("deniedPermissions")) {
            String deniedPermissions = (String) arguments.get("deniedPermissions");
            __result.putString("deniedPermissions", deniedPermissions);
        } else {
            __result.putString("deniedPermissions", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("deniedPermissions")) {
            String deniedPermissions = (String) arguments.get("deniedPermissions");
            __result.set("deniedPermissions", deniedPermissions);
        } else {
            __result.set("deniedPermissions", "");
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
        FalkePermissionsDeniedFragmentArgs that = (FalkePermissionsDeniedFragmentArgs) object;
        // Two args differ when only one holds the key; otherwise they are compared by their string
        // values.
        if (arguments.containsKey("deniedPermissions") != that.arguments.containsKey("deniedPermissions")) {
            return false;
        }
        if (getDeniedPermissions() != null ? !getDeniedPermissions().equals(that.getDeniedPermissions()) : that.getDeniedPermissions() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With the starting value 1, the hash is 31 + the string's hash, or 31 when the value is
        // null.
        result = 31 * result + (getDeniedPermissions() != null ? getDeniedPermissions().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FalkePermissionsDeniedFragmentArgs{"
                + "deniedPermissions=" + getDeniedPermissions()
                + "}";
    }

    /**
     * Starts empty or from a copy of an existing args' map. build() copies the map again, so one
     * Builder can produce several independent args.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(FalkePermissionsDeniedFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public FalkePermissionsDeniedFragmentArgs build() {
            FalkePermissionsDeniedFragmentArgs result = new FalkePermissionsDeniedFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setDeniedPermissions(@NonNull String deniedPermissions) {
            // @NonNull is not checked at runtime, so a null value is rejected explicitly.
            if (deniedPermissions == null) {
                throw new IllegalArgumentException("Argument \"deniedPermissions\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("deniedPermissions", deniedPermissions);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getDeniedPermissions() {
            // Returns null until setDeniedPermissions has been called on a Builder made with the
            // no-argument constructor.
            return (String) arguments.get("deniedPermissions");
        }
    }
}
