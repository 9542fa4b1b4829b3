/*
 * Binds the activity_onboarding layout, a FrameLayout root with a FragmentContainerView and a
 * nested binding for the view under include_progress. inflate passes the built tree to bind. bind
 * finds include_progress and wraps it with FragmentClassicIdProgressBinding.bind, then finds the
 * container, and throws naming the first id it cannot find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A binding object, not a view, built from the view found under include_progress; reach the
   * views inside it through this object.
   */
  @NonNull
  public final FragmentClassicIdProgressBinding includeProgress;

  @NonNull
  public final FragmentContainerView navHostActivityOnboarding;

  private ActivityOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentClassicIdProgressBinding includeProgress,
      @NonNull FragmentContainerView navHostActivityOnboarding) {
    this.rootView = rootView;
    this.includeProgress = includeProgress;
    this.navHostActivityOnboarding = navHostActivityOnboarding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_progress;
      // Typed only as View because it is handed to FragmentClassicIdProgressBinding.bind rather
      // than stored directly.
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a found view.
      FragmentClassicIdProgressBinding binding_includeProgress = FragmentClassicIdProgressBinding.bind(includeProgress);

      id = R.id.nav_host_activity_onboarding;
      FragmentContainerView navHostActivityOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (navHostActivityOnboarding == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((FrameLayout) rootView, binding_includeProgress,
          navHostActivityOnboarding);
    }
    // Reached only through a break, with id naming either include_progress or
    // nav_host_activity_onboarding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
