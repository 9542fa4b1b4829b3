/*
 * Wraps the onboarding_first_results_bubble layout, whose root is a BubbleLayout with no child
 * views referenced. bind only checks the root for null and casts it, and inflate follows the same
 * detach-then-optionally-add path as the other bindings.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daasuu.bl.BubbleLayout;
import com.labs.merlinbirdid.app.R;

public final class OnboardingFirstResultsBubbleBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  private OnboardingFirstResultsBubbleBinding(@NonNull BubbleLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFirstResultsBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add the bubble to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFirstResultsBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the BubbleLayout root. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.onboarding_first_results_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFirstResultsBubbleBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this check is the only guard; a null root fails here with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a BubbleLayout; any other root type throws
    // ClassCastException.
    return new OnboardingFirstResultsBubbleBinding((BubbleLayout) rootView);
  }
}
