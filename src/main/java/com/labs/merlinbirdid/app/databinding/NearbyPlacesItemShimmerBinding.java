/*
 * Wraps the nearby-place shimmer placeholder layout, whose root view is itself the
 * ShimmerFrameLayout, so getRoot and shimmerSounds return the same object.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.labs.merlinbirdid.app.R;

public final class NearbyPlacesItemShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerSounds;

  private NearbyPlacesItemShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerSounds) {
    this.rootView = rootView;
    this.shimmerSounds = shimmerSounds;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyPlacesItemShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyPlacesItemShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent manually afterwards, so a null parent with attachToParent true
    // throws.
    View root = inflater.inflate(R.layout.nearby_places_item_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyPlacesItemShimmerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime; this check turns a null argument into a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; the cast throws ClassCastException if the root is a different
    // view type.
    ShimmerFrameLayout shimmerSounds = (ShimmerFrameLayout) rootView;

    return new NearbyPlacesItemShimmerBinding((ShimmerFrameLayout) rootView, shimmerSounds);
  }
}
