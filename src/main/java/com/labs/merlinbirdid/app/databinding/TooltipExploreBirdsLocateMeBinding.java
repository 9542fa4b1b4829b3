package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

/**
 * This binding holds only the FrameLayout root; no child views are looked up.
 */
public final class TooltipExploreBirdsLocateMeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TooltipExploreBirdsLocateMeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipExploreBirdsLocateMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipExploreBirdsLocateMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_explore_birds_locate_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipExploreBirdsLocateMeBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only input check; a root that is not a FrameLayout fails
    // at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TooltipExploreBirdsLocateMeBinding((FrameLayout) rootView);
  }
}
