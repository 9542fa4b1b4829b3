/*
 * Carries the arguments of the pack-detail screen: a required PackDto under "pack" and an optional
 * isOnBoarding flag that defaults to true. fromBundle and fromSavedStateHandle check the pack,
 * fill in the default when the flag is absent, and store both values in one map. toBundle and
 * toSavedStateHandle write them back and also fall back to true. A Builder takes the pack up front
 * and may set the flag; on build, its map is copied into the new instance.
 */
package edu.nornedor.birds.merlin.packs.ui.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

import java.io.Serializable;
import java.util.HashMap;

public class PackDetailFragmentArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  private PackDetailFragmentArgs() {
  }

  @SuppressWarnings({"unchecked", "MissingNullability"})
  private PackDetailFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the Builder do not reach an instance already built.
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PackDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PackDetailFragmentArgs __result = new PackDetailFragmentArgs();
    // The class loader must be set before reading, so the PackDto stored in the Bundle can be
    // rebuilt with the app's classes.
    bundle.setClassLoader(PackDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("pack")) {
      // Only Parcelable or Serializable types can be read back; any other type fails here with
      // UnsupportedOperationException.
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
      throw new IllegalArgumentException("Required argument \"pack\" is missing and does not have an android:defaultValue");
    }
    // A missing flag becomes true. For example, a Bundle that holds only a pack yields
    // getIsOnBoarding() == true.
    if (bundle.containsKey("isOnBoarding")) {
      boolean isOnBoarding = bundle.getBoolean("isOnBoarding");
      __result.arguments.put("isOnBoarding", isOnBoarding);
    } else {
      __result.arguments.put("isOnBoarding", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PackDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PackDetailFragmentArgs __result = new PackDetailFragmentArgs();
    if (savedStateHandle.contains("pack")) {
      PackDto pack = (PackDto) savedStateHandle.get("pack");
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("pack", pack);
    } else {
      throw new IllegalArgumentException("Required argument \"pack\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isOnBoarding")) {
      // The cast unboxes the stored Boolean; a missing key gets the same true default as in
      // fromBundle.
      boolean isOnBoarding = (boolean) savedStateHandle.get("isOnBoarding");
      __result.arguments.put("isOnBoarding", isOnBoarding);
    } else {
      __result.arguments.put("isOnBoarding", true);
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
    return (boolean) arguments.get("isOnBoarding");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("pack")) {
      PackDto pack = (PackDto) arguments.get("pack");
      // Parcelable is tried before Serializable. A null pack also goes to putParcelable, because
      // casting null succeeds.
      if (Parcelable.class.isAssignableFrom(PackDto.class) || pack == null) {
        __result.putParcelable("pack", (Parcelable) Parcelable.class.cast(pack));
      } else if (Serializable.class.isAssignableFrom(PackDto.class)) {
        __result.putSerializable("pack", (Serializable) Serializable.class.cast(pack));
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("pack")) {
      PackDto pack = (PackDto) arguments.get("pack");
      if (Parcelable.class.isAssignableFrom(PackDto.class) || pack == null) {
        __result.set("pack", (Parcelable) Parcelable.class.cast(pack));
      } else if (Serializable.class.isAssignableFrom(PackDto.class)) {
        __result.set("pack", (Serializable) Serializable.class.cast(pack));
      } else {
        throw new UnsupportedOperationException(PackDto.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Same fallback to true as toBundle, so the two outputs agree.
    if (arguments.containsKey("isOnBoarding")) {
      boolean isOnBoarding = (boolean) arguments.get("isOnBoarding");
      __result.set("isOnBoarding", isOnBoarding);
    } else {
      __result.set("isOnBoarding", true);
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

    PackDetailFragmentArgs that = (PackDetailFragmentArgs) object;
    // Each argument is compared by presence first, then by value: the pack with null-safe equals
    // and the flag directly.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a pack hash h and isOnBoarding true the result goes 1 → 31 + h → 31·(31 + h) + 1 = 962 +
    // 31h.
    result = 31 * result + (getPack() != null ? getPack().hashCode() : 0);
    result = 31 * result + (getIsOnBoarding() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PackDetailFragmentArgs{"
        + "pack=" + getPack()
        + ", isOnBoarding=" + getIsOnBoarding()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    /**
     * Requires a non-null pack. isOnBoarding stays unset until setIsOnBoarding is called, and
     * toBundle supplies true for it in the meantime.
     */
    public Builder(@NonNull PackDto pack) {
      if (pack == null) {
        throw new IllegalArgumentException("Argument \"pack\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pack", pack);
    }

    @SuppressWarnings({"unchecked", "MissingNullability"})
    public Builder(@NonNull PackDetailFragmentArgs original) {
      // Starts from the original's entries. HashMap.putAll copies references, so both share the
      // same PackDto object.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PackDetailFragmentArgs build() {
      // The private constructor copies this map, so reusing the builder after build leaves earlier
      // results unchanged.
      PackDetailFragmentArgs result = new PackDetailFragmentArgs(arguments);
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

    @NonNull
    public Builder setIsOnBoarding(boolean isOnBoarding) {
      // Overwrites any earlier value, so the last call wins.
      this.arguments.put("isOnBoarding", isOnBoarding);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PackDto getPack() {
      return (PackDto) arguments.get("pack");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsOnBoarding() {
      return (boolean) arguments.get("isOnBoarding");
    }
  }
}
