/*
 * Carries two optional arguments for a settings destination: a boolean "activate" that defaults to
 * false and a String "deviceId" that defaults to the empty string. It converts them between a
 * private map, a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle fill in
 * defaults for missing keys but reject a deviceId key whose value is null. Builder collects values
 * that navigation receives through toBundle. Each method handles the two arguments independently,
 * activate first and then deviceId.
 */
package com.labs.merlinbirdid.app.settings.swarovski.falke;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FalkeSettingsFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private FalkeSettingsFragmentArgs() {
    }

    private FalkeSettingsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static FalkeSettingsFragmentArgs fromBundle(Bundle bundle) {
        FalkeSettingsFragmentArgs __result = new FalkeSettingsFragmentArgs();
        // Lets the bundle find this app's classes when it rebuilds its stored values.
        bundle.setClassLoader(FalkeSettingsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("activate")) {
            boolean activate;
            activate = bundle.getBoolean("activate");
            __result.arguments.put("activate", activate);
        } else {
            // An absent key means false.
            __result.arguments.put("activate", false);
        }
        if (bundle.containsKey("deviceId")) {
            String deviceId;
            deviceId = bundle.getString("deviceId");
            // A key that is present with a null value is rejected, not replaced by the default.
            // Only a wholly missing key gets the empty default.
            if (deviceId == null) {
                throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deviceId", deviceId);
        } else {
            __result.arguments.put("deviceId", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static FalkeSettingsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        FalkeSettingsFragmentArgs __result = new FalkeSettingsFragmentArgs();
        if (savedStateHandle.contains("activate")) {
            boolean activate;
            // The cast unboxes the stored Boolean, so a stored null throws NullPointerException
            // here.
            activate = (boolean) savedStateHandle.get("activate");
            __result.arguments.put("activate", activate);
        } else {
            __result.arguments.put("activate", false);
        }
        if (savedStateHandle.contains("deviceId")) {
            String deviceId;
            // The cast lets null through, and the check below rejects it. A non-String value fails
            // here with ClassCastException.
            deviceId = (String) savedStateHandle.get("deviceId");
            if (deviceId == null) {
                throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deviceId", deviceId);
        } else {
            // Same empty default that fromBundle uses.
            __result.arguments.put("deviceId", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getActivate() {
        return (boolean) arguments.get("activate");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceId() {
        // Both factories always store a value under this key, so instances they produce return a
        // non-null string.
        return (String) arguments.get("deviceId");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("activate")) {
            boolean activate = (boolean) arguments.get("activate");
            __result.putBoolean("activate", activate);
        } else {
            __result.putBoolean("activate", false);
        }
        // With the else branch, the output bundle always holds both keys, so a receiver never
        // falls back to its own defaults.
        if (arguments.containsKey("deviceId")) {
            String deviceId = (String) arguments.get("deviceId");
            __result.putString("deviceId", deviceId);
        } else {
            __result.putString("deviceId", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("activate")) {
            boolean activate = (boolean) arguments.get("activate");
            __result.set("activate", activate);
        } else {
            __result.set("activate", false);
        }
        // Applies the same per-key defaults as toBundle.
        if (arguments.containsKey("deviceId")) {
            String deviceId = (String) arguments.get("deviceId");
            __result.set("deviceId", deviceId);
        } else {
            __result.set("deviceId", "");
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
        FalkeSettingsFragmentArgs that = (FalkeSettingsFragmentArgs) object;
        // Each argument is checked for key presence, then for value: activate with ==, and
        // deviceId with a null-safe equals.
        if (arguments.containsKey("activate") != that.arguments.containsKey("activate")) {
            return false;
        }
        if (getActivate() != that.getActivate()) {
            return false;
        }
        if (arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
            return false;
        }
        if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getActivate() ? 1 : 0);
        // Example: activate true first gives 31*1+1 = 32, then the result is 32*31 = 992 plus the
        // deviceId hash, in int arithmetic that can wrap.
        result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FalkeSettingsFragmentArgs{"
                + "activate=" + getActivate()
                + ", deviceId=" + getDeviceId()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(FalkeSettingsFragmentArgs original) {
            // Copies the entries, so setters on this builder leave the original unchanged.
            this.arguments.putAll(original.arguments);
        }

        /**
         * Starts with no entries; only the setters add keys.
         */
        public Builder() {
        }

        @NonNull
        public FalkeSettingsFragmentArgs build() {
            FalkeSettingsFragmentArgs result = new FalkeSettingsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setActivate(boolean activate) {
            this.arguments.put("activate", activate);
            return this;
        }

        @NonNull
        public Builder setDeviceId(@NonNull String deviceId) {
            // Checked at run time because the @NonNull annotation does not stop a null argument.
            if (deviceId == null) {
                throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("deviceId", deviceId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getActivate() {
            return (boolean) arguments.get("activate");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getDeviceId() {
            return (String) arguments.get("deviceId");
        }
    }
}
