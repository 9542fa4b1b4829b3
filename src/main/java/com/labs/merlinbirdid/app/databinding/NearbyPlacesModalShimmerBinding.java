/*
 * Wraps the modal's shimmer placeholder, a LinearLayout with no children the binding needs, so it
 * exposes only its root.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

public final class NearbyPlacesModalShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NearbyPlacesModalShimmerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyPlacesModalShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyPlacesModalShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout parameters during inflation; the root is attached
    // afterwards if asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.nearby_places_modal_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyPlacesModalShimmerBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime; this check turns a null argument into a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NearbyPlacesModalShimmerBinding((LinearLayout) rootView);
  }
}
