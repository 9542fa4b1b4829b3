/*
 * Carries the one required navigation argument of the pack-install screen, a PackDto under the key
 * "pack", in a map keyed by argument name. The two static readers rebuild it from a Bundle or a
 * SavedStateHandle and throw when the pack is missing or null. The two writers turn it back into a
 * Bundle or SavedStateHandle, as Parcelable when PackDto is one, else as Serializable. The Builder
 * makes new instances or edited copies of existing ones.
 */
package edu.nornedor.birds.merlin.onboarding.packs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

import java.io.Serializable;
import java.util.HashMap;

public class InstallingPackFragmentArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  private InstallingPackFragmentArgs() {
  }

  @SuppressWarnings({"unchecked", "MissingNullability"})
  private InstallingPackFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so a pack set on the builder after build() does not reach an
    // instance that was already built.
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InstallingPackFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InstallingPackFragmentArgs __result = new InstallingPackFragmentArgs();
    // Lets the bundle find this app's classes when it reads the parcelled PackDto back.
    bundle.setClassLoader(InstallingPackFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("pack")) {
      // The type check runs at run time. When PackDto is neither Parcelable nor Serializable, a
      // present pack fails here with UnsupportedOperationException rather than with a bad cast.
      if (Parcelable.class.isAssignableFrom(PackDto.class) || Serializable.class.isAssignableFrom(PackDto.class)) {
        PackDto pack = (PackDto) bundle.get("pack");
        if (pack == null) {
          throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("pack", pack);
      } else {
        throw new UnsupportedOperationException(PackDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // There is no default value, so a bundle without "pack" cannot become arguments at all.
      throw new IllegalArgumentException("Required argument \"pack\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InstallingPackFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    InstallingPackFragmentArgs __result = new InstallingPackFragmentArgs();
    if (savedStateHandle.contains("pack")) {
      // Unlike fromBundle, no class loader or type check is needed; the value is cast as stored.
      PackDto pack = (PackDto) savedStateHandle.get("pack");
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("pack", pack);
    } else {
      throw new IllegalArgumentException("Required argument \"pack\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PackDto getPack() {
    // Every public way to build an instance puts a non-null pack or throws, so this never returns
    // null for a built instance.
    return (PackDto) arguments.get("pack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("pack")) {
      PackDto pack = (PackDto) arguments.get("pack");
      // Parcelable is tried first, so a type that is both Parcelable and Serializable is always
      // stored as Parcelable. A null pack also takes this branch.
      if (Parcelable.class.isAssignableFrom(PackDto.class) || pack == null) {
        __result.putParcelable("pack", (Parcelable) Parcelable.class.cast(pack));
      } else if (Serializable.class.isAssignableFrom(PackDto.class)) {
        __result.putSerializable("pack", (Serializable) Serializable.class.cast(pack));
      } else {
        throw new UnsupportedOperationException(PackDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("pack")) {
      PackDto pack = (PackDto) arguments.get("pack");
      if (Parcelable.class.isAssignableFrom(PackDto.class) || pack == null) {
        // Mirrors toBundle, so a handle made here can be read back by fromSavedStateHandle.
        __result.set("pack", (Parcelable) Parcelable.class.cast(pack));
      } else if (Serializable.class.isAssignableFrom(PackDto.class)) {
        __result.set("pack", (Serializable) Serializable.class.cast(pack));
      } else {
        throw new UnsupportedOperationException(PackDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    InstallingPackFragmentArgs that = (InstallingPackFragmentArgs) object;
    // Compares whether each side has the key at all before comparing the packs by equals, so an
    // empty map and a stored null never count as equal.
    if (arguments.containsKey("pack") != that.arguments.containsKey("pack")) {
      return false;
    }
    if (getPack() != null ? !getPack().equals(that.getPack()) : that.getPack() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same 31-based scheme as equals: with a pack hash of 7, the result is 31 * 1 + 7 =
    // 38, and with no pack it is 31.
    result = 31 * result + (getPack() != null ? getPack().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InstallingPackFragmentArgs{"
        + "pack=" + getPack()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    /**
     * A pack is required at construction, so build() can never produce arguments without one.
     */
    public Builder(@NonNull PackDto pack) {
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pack", pack);
    }

    @SuppressWarnings({"unchecked", "MissingNullability"})
    public Builder(@NonNull InstallingPackFragmentArgs original) {
      // Starts from a copy of the original's map, so setPack changes only the copy that build()
      // returns.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public InstallingPackFragmentArgs build() {
      InstallingPackFragmentArgs result = new InstallingPackFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPack(@NonNull PackDto pack) {
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pack", pack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PackDto getPack() {
      return (PackDto) arguments.get("pack");
    }
  }
}
