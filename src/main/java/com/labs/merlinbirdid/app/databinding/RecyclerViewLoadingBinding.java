/*
 * Holds the views of the list loading layout, a FrameLayout root containing a Lottie animation
 * view. The inflate overloads inflate the layout and pass its root to bind, which finds the
 * animation view by ID and builds the holder, or throws with the resource name of the missing ID.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.labs.merlinbirdid.app.R;

/**
 * A view binding interface for the layout "recycler_view_loading"
 */
public final class RecyclerViewLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * This is the same object that getRoot returns, because bind assigns the root view to both
   * fields.
   */
  @NonNull
  public final FrameLayout loading;

  private RecyclerViewLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull FrameLayout loading) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned View is this layout's root, not the parent. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      FrameLayout loading = (FrameLayout) rootView;

      return new RecyclerViewLoadingBinding((FrameLayout) rootView, animationView, loading);
    }
    // id still holds the last ID looked up, so the message names the view that failed, here the
    // animationView resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
