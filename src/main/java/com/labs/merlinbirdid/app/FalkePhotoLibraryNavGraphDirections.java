/*
 * Builds the navigation action that opens photo ID results for one library item. The static
 * factory wraps the item in ActionShowResults, which keeps it in a map. When Navigation asks, the
 * item becomes a Bundle entry keyed "photoLibraryItem" under action id R.id.action_show_results.
 * equals and hashCode combine the item with that action id.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Graph-level actions of the binocular photo library graph (falke_photo_library_nav_graph).
 */
public class FalkePhotoLibraryNavGraphDirections {
  private FalkePhotoLibraryNavGraphDirections() {
  }

  @NonNull
  public static ActionShowResults actionShowResults(@NonNull PhotoLibraryItem photoLibraryItem) {
    return new ActionShowResults(photoLibraryItem);
  }

  /**
   * Action to the photo ID results of one library item; "photoLibraryItem" is required.
   */
  public static class ActionShowResults implements NavDirections {
    /**
     * The constructor always puts "photoLibraryItem" in this map, and each setter call replaces
     * that entry.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionShowResults(@NonNull PhotoLibraryItem photoLibraryItem) {
      // @NonNull is not enforced at runtime, so a null item is rejected here, before the action
      // can be navigated.
      if (photoLibraryItem == null) {
        throw new IllegalArgumentException("Argument \"photoLibraryItem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoLibraryItem", photoLibraryItem);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionShowResults setPhotoLibraryItem(@NonNull PhotoLibraryItem photoLibraryItem) {
      if (photoLibraryItem == null) {
        throw new IllegalArgumentException("Argument \"photoLibraryItem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoLibraryItem", photoLibraryItem);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("photoLibraryItem")) {
        PhotoLibraryItem photoLibraryItem = (PhotoLibraryItem) arguments.get("photoLibraryItem");
        // The branch is chosen from the declared class PhotoLibraryItem, not the runtime instance.
        // A Parcelable class goes in with putParcelable, a Serializable one with putSerializable.
        // Any other class throws UnsupportedOperationException, and it does so when the Bundle is
        // built at navigation time, not when the action is created.
        if (Parcelable.class.isAssignableFrom(PhotoLibraryItem.class) || photoLibraryItem == null) {
          __result.putParcelable("photoLibraryItem", Parcelable.class.cast(photoLibraryItem));
        } else if (Serializable.class.isAssignableFrom(PhotoLibraryItem.class)) {
          __result.putSerializable("photoLibraryItem", Serializable.class.cast(photoLibraryItem));
        } else {
          throw new UnsupportedOperationException(PhotoLibraryItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // NavController looks this id up among the current destination's actions and the graph's
      // global actions.
      return R.id.action_show_results;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PhotoLibraryItem getPhotoLibraryItem() {
      return (PhotoLibraryItem) arguments.get("photoLibraryItem");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionShowResults that = (ActionShowResults) object;
      if (arguments.containsKey("photoLibraryItem") != that.arguments.containsKey("photoLibraryItem")) {
        return false;
      }
      // Items are compared with PhotoLibraryItem.equals, and then the action ids are compared,
      // which are always equal for this class.
      if (getPhotoLibraryItem() != null ? !getPhotoLibraryItem().equals(that.getPhotoLibraryItem()) : that.getPhotoLibraryItem() != null) {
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
      // The result is 31 * (31 + itemHash) + actionId.
      result = 31 * result + (getPhotoLibraryItem() != null ? getPhotoLibraryItem().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionShowResults(actionId=" + getActionId() + "){"
          + "photoLibraryItem=" + getPhotoLibraryItem()
          + "}";
    }
  }
}
