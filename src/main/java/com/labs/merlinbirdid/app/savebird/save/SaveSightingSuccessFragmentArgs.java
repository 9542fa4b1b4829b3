/*
 * Carries one required argument, a SaveConfirmation stored under the key "confirmation", for a
 * navigation destination, and converts it between a private map, a Bundle and a SavedStateHandle.
 * A receiving screen rebuilds it with fromBundle or fromSavedStateHandle, and both reject a
 * missing key or a null value. A sending screen fills it through Builder and passes toBundle to
 * navigation. equals and hashCode work on the map contents, so two instances holding equal
 * confirmations can stand in for each other.
 */
package com.labs.merlinbirdid.app.savebird.save;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation;

import java.io.Serializable;
import java.util.HashMap;

public class SaveSightingSuccessFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name. The private constructor copies a builder's entries into this
     * map, so an instance never shares its map with a builder.
     */
    private final HashMap arguments = new HashMap();

    private SaveSightingSuccessFragmentArgs() {
    }

    private SaveSightingSuccessFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static SaveSightingSuccessFragmentArgs fromBundle(Bundle bundle) {
        SaveSightingSuccessFragmentArgs __result = new SaveSightingSuccessFragmentArgs();
        // Setting the class loader lets the bundle find the SaveConfirmation class when it
        // rebuilds the stored value.
        bundle.setClassLoader(SaveSightingSuccessFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("confirmation")) {
            SaveConfirmation confirmation;
            // This test looks at the class, not the value, so its outcome is the same on every
            // call. The throw runs only if SaveConfirmation is neither Parcelable nor
            // Serializable.
            if (Parcelable.class.isAssignableFrom(SaveConfirmation.class) || Serializable.class.isAssignableFrom(SaveConfirmation.class)) {
                // bundle.get returns whatever was stored. A value of another type fails here with
                // ClassCastException rather than with the argument errors below.
                confirmation = (SaveConfirmation) bundle.get("confirmation");
            } else {
                throw new UnsupportedOperationException(SaveConfirmation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (confirmation == null) {
                throw new IllegalArgumentException("Argument \"confirmation\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("confirmation", confirmation);
        } else {
            // The argument has no default, so a bundle without the key is rejected instead of
            // producing an empty args object.
            throw new IllegalArgumentException("Required argument \"confirmation\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static SaveSightingSuccessFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        SaveSightingSuccessFragmentArgs __result = new SaveSightingSuccessFragmentArgs();
        // Applies the same rules as fromBundle, but reads from the handle's map with no class
        // loader step.
        if (savedStateHandle.contains("confirmation")) {
            SaveConfirmation confirmation;
            confirmation = (SaveConfirmation) savedStateHandle.get("confirmation");
            if (confirmation == null) {
                throw new IllegalArgumentException("Argument \"confirmation\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("confirmation", confirmation);
        } else {
            throw new IllegalArgumentException("Required argument \"confirmation\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SaveConfirmation getConfirmation() {
        // Each factory either stores a non-null value or throws, and so does the Builder
        // constructor that takes a SaveConfirmation. Instances built those ways therefore return a
        // non-null value here.
        return (SaveConfirmation) arguments.get("confirmation");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("confirmation")) {
            SaveConfirmation confirmation = (SaveConfirmation) arguments.get("confirmation");
            // Parcelable is tried first. A null value also takes this branch, because
            // Class.cast(null) returns null and putParcelable stores it as null.
            if (Parcelable.class.isAssignableFrom(SaveConfirmation.class) || confirmation == null) {
                __result.putParcelable("confirmation", (Parcelable) Parcelable.class.cast(confirmation));
            } else if (Serializable.class.isAssignableFrom(SaveConfirmation.class)) {
                // Reached only when SaveConfirmation is Serializable but not Parcelable.
                __result.putSerializable("confirmation", (Serializable) Serializable.class.cast(confirmation));
            } else {
                throw new UnsupportedOperationException(SaveConfirmation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        // Mirrors toBundle and stores under the same key, so fromSavedStateHandle can read the
        // value back.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("confirmation")) {
            SaveConfirmation confirmation = (SaveConfirmation) arguments.get("confirmation");
            if (Parcelable.class.isAssignableFrom(SaveConfirmation.class) || confirmation == null) {
                __result.set("confirmation", (Parcelable) Parcelable.class.cast(confirmation));
            } else if (Serializable.class.isAssignableFrom(SaveConfirmation.class)) {
                __result.set("confirmation", (Serializable) Serializable.class.cast(confirmation));
            } else {
                throw new UnsupportedOperationException(SaveConfirmation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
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
        SaveSightingSuccessFragmentArgs that = (SaveSightingSuccessFragmentArgs) object;
        // Key presence is compared first, then the values are compared with a null-safe equals.
        if (arguments.containsKey("confirmation") != that.arguments.containsKey("confirmation")) {
            return false;
        }
        if (getConfirmation() != null ? !getConfirmation().equals(that.getConfirmation()) : that.getConfirmation() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: a null confirmation gives 31*1+0 = 31; otherwise the result is 31 plus the
        // confirmation's hash, in int arithmetic that can wrap.
        result = 31 * result + (getConfirmation() != null ? getConfirmation().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SaveSightingSuccessFragmentArgs{"
                + "confirmation=" + getConfirmation()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(SaveSightingSuccessFragmentArgs original) {
            // Copies the entries, so later setConfirmation calls on this builder leave the
            // original's map unchanged. The SaveConfirmation object itself is shared.
            this.arguments.putAll(original.arguments);
        }

        public Builder(SaveConfirmation confirmation) {
            if (confirmation == null) {
                throw new IllegalArgumentException("Argument \"confirmation\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("confirmation", confirmation);
        }

        @NonNull
        public SaveSightingSuccessFragmentArgs build() {
            // The new instance copies the builder's map, so changing or reusing the builder after
            // build does not affect the result.
            SaveSightingSuccessFragmentArgs result = new SaveSightingSuccessFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setConfirmation(@NonNull SaveConfirmation confirmation) {
            if (confirmation == null) {
                throw new IllegalArgumentException("Argument \"confirmation\" is marked as non-null but was passed a null value.");
            }
            // Replaces any earlier value, and returning this allows chained calls.
            this.arguments.put("confirmation", confirmation);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public SaveConfirmation getConfirmation() {
            return (SaveConfirmation) arguments.get("confirmation");
        }
    }
}
