/*
 * Builds the navigation action that leaves the pack list for one pack's details, carrying a
 * required PackDto and an optional on-boarding flag. openPackDetails is the only way to create an
 * OpenPackDetails, and the private constructor rejects a null pack, so the pack key is present
 * from the start. Callers may then chain setPack or setIsOnBoarding. getArguments turns the map
 * into the Bundle passed to the destination, adding the flag as true when it was never set.
 */
package edu.nornedor.birds.merlin.packs.ui.list;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

import java.io.Serializable;
import java.util.HashMap;

public class BirdPacksFragmentDirections {
    private BirdPacksFragmentDirections() {
    }

    @NonNull
    public static OpenPackDetails openPackDetails(@NonNull PackDto pack) {
        return new OpenPackDetails(pack);
    }

    public static class OpenPackDetails implements NavDirections {
        /**
         * Unlike the arguments of the list screen, the flag key stays absent here until
         * setIsOnBoarding is called; each reader supplies true in that case.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private OpenPackDetails(@NonNull PackDto pack) {
            // The @NonNull annotation is not enforced at runtime, so this explicit check turns a
            // null pack into an IllegalArgumentException at the call site rather than carrying a
            // null into the destination's arguments.
            if (pack == null) {
                throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("pack", pack);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public OpenPackDetails setPack(@NonNull PackDto pack) {
            if (pack == null) {
                throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("pack", pack);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public OpenPackDetails setIsOnBoarding(boolean isOnBoarding) {
            this.arguments.put("isOnBoarding", isOnBoarding);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("pack")) {
                PackDto pack = (PackDto) arguments.get("pack");
                // The choice depends on PackDto's declared type, not on the runtime object: if the
                // class implements Parcelable it is stored with putParcelable, otherwise
                // Serializable is tried, and a type that is neither throws
                // UnsupportedOperationException. A null pack also takes the Parcelable path, where
                // casting null succeeds.
                if (Parcelable.class.isAssignableFrom(PackDto.class) || pack == null) {
                    __result.putParcelable("pack", Parcelable.class.cast(pack));
                } else if (Serializable.class.isAssignableFrom(PackDto.class)) {
                    __result.putSerializable("pack", Serializable.class.cast(pack));
                } else {
                    throw new UnsupportedOperationException(PackDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("isOnBoarding")) {
                boolean isOnBoarding = (boolean) arguments.get("isOnBoarding");
                __result.putBoolean("isOnBoarding", isOnBoarding);
            } else {
                __result.putBoolean("isOnBoarding", true);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public PackDto getPack() {
            return (PackDto) arguments.get("pack");
        }

        @SuppressWarnings("unchecked")
        public boolean getIsOnBoarding() {
            // Mirrors the default in getArguments, so the getter and the Bundle agree on true for
            // an unset flag.
            if (!arguments.containsKey("isOnBoarding")) {
                return true;
            }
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
            OpenPackDetails that = (OpenPackDetails) object;
            if (arguments.containsKey("pack") != that.arguments.containsKey("pack")) {
                return false;
            }
            if (getPack() != null ? !getPack().equals(that.getPack()) : that.getPack() != null) {
                return false;
            }
            if (arguments.containsKey("isOnBoarding") != that.arguments.containsKey("isOnBoarding")) {
                return false;
            }
            if (getIsOnBoarding() != that.getIsOnBoarding()) {
                return false;
            }
            // The action id joins both the comparison and the hash; within this class it is always
            // R.id.open_pack_details, so only the pack and the flag can make two instances differ.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (getPack() != null ? getPack().hashCode() : 0);
            __result = 31 * __result + (getIsOnBoarding() ? 1 : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "OpenPackDetails(actionId=" + getActionId() + "){"
                    + "pack=" + getPack()
                    + ", isOnBoarding=" + getIsOnBoarding()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Identifies the navigation-graph action to follow, together with the Bundle from
            // getArguments.
            return R.id.open_pack_details;
        }
    }
}
