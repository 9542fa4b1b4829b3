/*
 * Carries one required, non-null string argument, packId, for a navigation destination and keeps
 * it in a private map keyed by the argument name. Values come in through fromBundle,
 * fromSavedStateHandle or the Builder, and go back out through toBundle and toSavedStateHandle
 * under the same "packId" key. Both readers reject a missing or null packId with
 * IllegalArgumentException, and the Builder's String constructor and setter reject null, so
 * instances built through these paths all hold a packId. equals, hashCode and toString all depend
 * on that single value.
 */
package edu.nornedor.birds.merlin.packs.ui.detail;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RegionPackDetailsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; getters cast entries back to String, which is why the
   * methods suppress unchecked warnings.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Starts empty for the static readers to fill.
   */
  private RegionPackDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private RegionPackDetailsFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so later changes to that Builder do not reach the built
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RegionPackDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RegionPackDetailsFragmentArgs __result = new RegionPackDetailsFragmentArgs();
    // Sets the loader the bundle uses when it unparcels its contents, before any key is read.
    bundle.setClassLoader(RegionPackDetailsFragmentArgs.class.getClassLoader());
    // An absent key and a key present with a null value are rejected with different messages,
    // which tells a caller which case occurred.
    if (bundle.containsKey("packId")) {
      String packId;
      packId = bundle.getString("packId");
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("packId", packId);
    } else {
      throw new IllegalArgumentException("Required argument \"packId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressWarnings("unchecked")
  public static RegionPackDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RegionPackDetailsFragmentArgs __result = new RegionPackDetailsFragmentArgs();
    if (savedStateHandle.contains("packId")) {
      String packId;
      // get is generic, so a non-String value stored under packId fails with ClassCastException
      // here, not with the null check below.
      packId = savedStateHandle.get("packId");
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("packId", packId);
    } else {
      throw new IllegalArgumentException("Required argument \"packId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getPackId() {
    // Non-null for instances from the readers or the String Builder; Builder(original) copies
    // whatever original held.
    return (String) arguments.get("packId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every instance made through the shown paths holds the key, so the bundle always receives
    // packId.
    if (arguments.containsKey("packId")) {
      String packId = (String) arguments.get("packId");
      __result.putString("packId", packId);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("packId")) {
      String packId = (String) arguments.get("packId");
      __result.set("packId", packId);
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
    RegionPackDetailsFragmentArgs that = (RegionPackDetailsFragmentArgs) object;
    // Key presence is compared before the values, and values use null-safe equality.
    if (arguments.containsKey("packId") != that.arguments.containsKey("packId")) {
      return false;
    }
    if (getPackId() != null ? !getPackId().equals(that.getPackId()) : that.getPackId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: packId "a" gives 31 * 1 + 97 = 128, since "a".hashCode() is 97.
    result = 31 * result + (getPackId() != null ? getPackId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RegionPackDetailsFragmentArgs{"
        + "packId=" + getPackId()
        + "}";
  }

  /**
   * Mutable working copy of the arguments; build snapshots it into a new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(RegionPackDetailsFragmentArgs original) {
      // Copies the entries, so edits to this Builder leave original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String packId) {
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("packId", packId);
    }

    @NonNull
    public RegionPackDetailsFragmentArgs build() {
      RegionPackDetailsFragmentArgs result = new RegionPackDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPackId(@NonNull String packId) {
      if (packId == null) {
        throw new IllegalArgumentException("Argument \"packId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("packId", packId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getPackId() {
      return (String) arguments.get("packId");
    }
  }
}
