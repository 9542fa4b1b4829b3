/*
 * Binds the activity_app_onboarding layout, a FrameLayout root holding one FragmentContainerView.
 * inflate creates the views and hands the root to bind. bind looks up the container by ID and
 * throws a NullPointerException naming that ID if it is absent.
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

public final class ActivityAppOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView navHostActivityAppOnboarding;

  private ActivityAppOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostActivityAppOnboarding) {
    this.rootView = rootView;
    this.navHostActivityAppOnboarding = navHostActivityAppOnboarding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_app_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppOnboardingBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its ID and fail below.
    int id;
    missingId: {
      id = R.id.nav_host_activity_app_onboarding;
      FragmentContainerView navHostActivityAppOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (navHostActivityAppOnboarding == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ActivityAppOnboardingBinding((FrameLayout) rootView, navHostActivityAppOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
