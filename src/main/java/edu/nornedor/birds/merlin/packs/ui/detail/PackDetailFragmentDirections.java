/*
 * Produces the two navigation actions out of the pack-detail screen: one opens the pack's birds
 * and one installs the pack, and each carries a required PackDto under the key "pack". The static
 * factories create the direction objects, whose constructors and setPack reject a null pack. The
 * navigation library reads getActionId for the target and getArguments for a Bundle holding the
 * pack. The pack is written as a Parcelable when PackDto is one, and as a Serializable otherwise.
 * equals and hashCode take both the pack and the action id into account.
 */
package edu.nornedor.birds.merlin.packs.ui.detail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

import java.io.Serializable;
import java.util.HashMap;

public class PackDetailFragmentDirections {
  private PackDetailFragmentDirections() {
  }

  @NonNull
  public static OpenPackBirds openPackBirds(@NonNull PackDto pack) {
    return new OpenPackBirds(pack);
  }

  @NonNull
  public static InstallingPack installingPack(@NonNull PackDto pack) {
    return new InstallingPack(pack);
  }

  @SuppressWarnings("unchecked")
  public static class OpenPackBirds implements NavDirections {
    /**
     * Holds the "pack" entry. The constructor fills it, so getPack returns the pack passed to the
     * factory or the one from the last setPack call.
     */
    private final HashMap arguments = new HashMap();

    private OpenPackBirds(@NonNull PackDto pack) {
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pack", pack);
    }

    @NonNull
    public OpenPackBirds setPack(@NonNull PackDto pack) {
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pack", pack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("pack")) {
        PackDto pack = (PackDto) arguments.get("pack");
        // Parcelable is checked before Serializable; only a PackDto that is neither makes this
        // throw UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(PackDto.class) || pack == null) {
          __outBundle.putParcelable("pack", (Parcelable) Parcelable.class.cast(pack));
        } else if (Serializable.class.isAssignableFrom(PackDto.class)) {
          __outBundle.putSerializable("pack", (Serializable) Serializable.class.cast(pack));
        } else {
          throw new UnsupportedOperationException(PackDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PackDto getPack() {
      return (PackDto) arguments.get("pack");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      OpenPackBirds that = (OpenPackBirds) object;
      // Compares key presence first, then the packs with null-safe equals, then the action ids.
      if (arguments.containsKey("pack") != that.arguments.containsKey("pack")) {
        return false;
      }
      if (getPack() != null ? !getPack().equals(that.getPack()) : that.getPack() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For a pack hash h the result goes 1 → 31 + h → 31·(31 + h) + action id = 961 + 31h +
      // action id.
      result = 31 * result + (getPack() != null ? getPack().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenPackBirds(actionId=" + getActionId() + "){"
          + "pack=" + getPack()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.open_pack_birds;
    }
  }

  @SuppressWarnings("unchecked")
  public static class InstallingPack implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Fails fast on a null pack, so every instance holds one.
     */
    private InstallingPack(@NonNull PackDto pack) {
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pack", pack);
    }

    @NonNull
    public InstallingPack setPack(@NonNull PackDto pack) {
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pack", pack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("pack")) {
        PackDto pack = (PackDto) arguments.get("pack");
        // Parcelable comes first and Serializable second; a PackDto of neither kind throws here
        // when the Bundle is built.
        if (Parcelable.class.isAssignableFrom(PackDto.class) || pack == null) {
          __outBundle.putParcelable("pack", (Parcelable) Parcelable.class.cast(pack));
        } else if (Serializable.class.isAssignableFrom(PackDto.class)) {
          __outBundle.putSerializable("pack", (Serializable) Serializable.class.cast(pack));
        } else {
          throw new UnsupportedOperationException(PackDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PackDto getPack() {
      return (PackDto) arguments.get("pack");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      InstallingPack that = (InstallingPack) object;
      if (arguments.containsKey("pack") != that.arguments.containsKey("pack")) {
        return false;
      }
      if (getPack() != null ? !getPack().equals(that.getPack()) : that.getPack() != null) {
        // Compares the packs with null-safe equals after checking that both sides hold the key.
        return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same mixing as in OpenPackBirds: 31·(31 + h) + action id, where h is the pack's hash.
      result = 31 * result + (getPack() != null ? getPack().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "InstallingPack(actionId=" + getActionId() + "){"
          + "pack=" + getPack()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.installing_pack;
    }
  }
}
