/*
 * View binding for a placeholder pack list item whose root is a ShimmerFrameLayout. bind looks up
 * barrier2, thumbnail and title by id under the root and reuses the root itself as shimmerSounds.
 * If a lookup fails it throws NullPointerException naming the first id not found. Both inflate
 * overloads inflate pack_list_item_skeleton and then delegate to bind.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.labs.merlinbirdid.app.R;

public final class PackListItemSkeletonBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final Barrier barrier2;

  /**
   * Holds the same object as rootView; bind passes the cast root in for both.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerSounds;

  @NonNull
  public final FrameLayout thumbnail;

  @NonNull
  public final FrameLayout title;

  private PackListItemSkeletonBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull Barrier barrier2, @NonNull ShimmerFrameLayout shimmerSounds,
      @NonNull FrameLayout thumbnail, @NonNull FrameLayout title) {
    this.rootView = rootView;
    this.barrier2 = barrier2;
    this.shimmerSounds = shimmerSounds;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackListItemSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackListItemSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's own root; when attachToParent
    // is true, addView below adds it and parent must be non-null.
    View root = inflater.inflate(R.layout.pack_list_item_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackListItemSkeletonBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still set to the missing view's id, and
    // the code after the block turns that into a resource name for the exception.
    missingId: {
      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      // Not a lookup: if the root is not a ShimmerFrameLayout this cast throws ClassCastException
      // instead of the missing-id error.
      ShimmerFrameLayout shimmerSounds = (ShimmerFrameLayout) rootView;

      id = R.id.thumbnail;
      FrameLayout thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      FrameLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PackListItemSkeletonBinding((ShimmerFrameLayout) rootView, barrier2, shimmerSounds,
          thumbnail, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if title is absent, id is R.id.title and the message ends with its full resource
    // name in package:id/title form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
