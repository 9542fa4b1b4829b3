/*
 * Holds the sign-in screen's two arguments, an optional next-activity string and a cancel flag, in
 * a map, and converts them to and from a Bundle or a SavedStateHandle for Jetpack Navigation.
 * fromBundle and fromSavedStateHandle put both keys, using null and false when a key is absent, so
 * the getters can read them. toBundle and toSavedStateHandle write the values back under the same
 * key strings. The Builder starts from an empty map or a copy of an instance's map, and build
 * copies that map into a new instance.
 */
package edu.nornedor.birds.merlin.authentication.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SignInFragmentArgs implements NavArgs {

    /**
     * Keyed by "nextActivity" and "isFinishActivityOnCancel"; every reader and writer below must
     * use these exact strings, and the flag is stored as a boxed Boolean.
     */
    @NonNull
    private final HashMap arguments = new HashMap();

    private SignInFragmentArgs() {
    }

    /**
     * Copies the entries, so later changes to the Builder's map do not reach the built instance.
     */
    @SuppressWarnings("unchecked")
    private SignInFragmentArgs(@NonNull HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SignInFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SignInFragmentArgs __result = new SignInFragmentArgs();
        // Sets the class loader before any read so the Bundle can unparcel its contents with this
        // app's classes.
        bundle.setClassLoader(SignInFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("nextActivity")) {
            String nextActivity;
            nextActivity = bundle.getString("nextActivity");
            __result.arguments.put("nextActivity", nextActivity);
        } else {
            // A missing key is stored as an explicit null, so getNextActivity returns null and
            // toBundle still writes the key.
            __result.arguments.put("nextActivity", null);
        }
        if (bundle.containsKey("isFinishActivityOnCancel")) {
            boolean isFinishActivityOnCancel;
            isFinishActivityOnCancel = bundle.getBoolean("isFinishActivityOnCancel");
            __result.arguments.put("isFinishActivityOnCancel", isFinishActivityOnCancel);
        } else {
            // Defaults the flag to false when the caller passed none, so the unboxing in
            // getIsFinishActivityOnCancel never sees a missing value.
            __result.arguments.put("isFinishActivityOnCancel", false);
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SignInFragmentArgs fromSavedStateHandle(
        @NonNull SavedStateHandle savedStateHandle) {
        SignInFragmentArgs __result = new SignInFragmentArgs();
        if (savedStateHandle.contains("nextActivity")) {
            String nextActivity;
            nextActivity = savedStateHandle.get("nextActivity");
            __result.arguments.put("nextActivity", nextActivity);
        } else {
            __result.arguments.put("nextActivity", null);
        }
        if (savedStateHandle.contains("isFinishActivityOnCancel")) {
            Boolean isFinishActivityOnCancel;
            isFinishActivityOnCancel = savedStateHandle.get("isFinishActivityOnCancel");
            // A stored null cannot become the primitive flag, so it throws NullPointerException
            // here; only a missing key falls back to false.
            if (isFinishActivityOnCancel != null) {
                __result.arguments.put("isFinishActivityOnCancel", isFinishActivityOnCancel);
            } else {
                throw new NullPointerException();
            }
        } else {
            __result.arguments.put("isFinishActivityOnCancel", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getNextActivity() {
        return (String) arguments.get("nextActivity");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFinishActivityOnCancel() {
        // Needs the key present with a non-null value, which both factory methods ensure by always
        // putting it.
        return (boolean) arguments.get("isFinishActivityOnCancel");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        // Writes both keys so fromBundle on the result reads back the same values; for example,
        // null and true round-trip as null and true.
        Bundle __result = new Bundle();
        if (arguments.containsKey("nextActivity")) {
            String nextActivity = (String) arguments.get("nextActivity");
            __result.putString("nextActivity", nextActivity);
        } else {
            __result.putString("nextActivity", null);
        }
        if (arguments.containsKey("isFinishActivityOnCancel")) {
            boolean isFinishActivityOnCancel = (boolean) arguments.get("isFinishActivityOnCancel");
            __result.putBoolean("isFinishActivityOnCancel", isFinishActivityOnCancel);
        } else {
            __result.putBoolean("isFinishActivityOnCancel", false);
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        // Mirrors toBundle: setting null keeps the key present, so fromSavedStateHandle reads
        // nextActivity back as null rather than taking its absent-key branch.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("nextActivity")) {
            String nextActivity = (String) arguments.get("nextActivity");
            __result.set("nextActivity", nextActivity);
        } else {
            __result.set("nextActivity", null);
        }
        if (arguments.containsKey("isFinishActivityOnCancel")) {
            boolean isFinishActivityOnCancel = (boolean) arguments.get("isFinishActivityOnCancel");
            __result.set("isFinishActivityOnCancel", isFinishActivityOnCancel);
        } else {
            __result.set("isFinishActivityOnCancel", false);
        }
        return __result;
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
        SignInFragmentArgs that = (SignInFragmentArgs) object;
        // Key presence is compared before values, so an instance holding nextActivity=null differs
        // from one lacking the key, although both getters return null.
        if (arguments.containsKey("nextActivity") != that.arguments.containsKey("nextActivity")) {
            return false;
        }
        if (getNextActivity() != null ? !getNextActivity().equals(that.getNextActivity()) : that.getNextActivity() != null) {
            return false;
        }
        if (arguments.containsKey("isFinishActivityOnCancel") != that.arguments.containsKey("isFinishActivityOnCancel")) {
            return false;
        }
        if (getIsFinishActivityOnCancel() != that.getIsFinishActivityOnCancel()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Mixes both fields with the multiplier 31; nextActivity null and flag true give
        // 31*(31*1+0)+1 = 962.
        result = 31 * result + (getNextActivity() != null ? getNextActivity().hashCode() : 0);
        result = 31 * result + (getIsFinishActivityOnCancel() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SignInFragmentArgs{"
                + "nextActivity=" + getNextActivity()
                + ", isFinishActivityOnCancel=" + getIsFinishActivityOnCancel()
                + "}";
    }

    /**
     * Setters return this, so calls can be chained before build.
     */
    public static final class Builder {
        @NonNull
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull SignInFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public SignInFragmentArgs build() {
            // The constructor copies the map, so the Builder can be changed and reused after build
            // without affecting this result.
            SignInFragmentArgs result = new SignInFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setNextActivity(@Nullable String nextActivity) {
            this.arguments.put("nextActivity", nextActivity);
            return this;
        }

        @NonNull
        public Builder setIsFinishActivityOnCancel(boolean isFinishActivityOnCancel) {
            this.arguments.put("isFinishActivityOnCancel", isFinishActivityOnCancel);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getNextActivity() {
            return (String) arguments.get("nextActivity");
        }

        @SuppressWarnings("unchecked")
        public boolean getIsFinishActivityOnCancel() {
            return (boolean) arguments.get("isFinishActivityOnCancel");
        }
    }
}
