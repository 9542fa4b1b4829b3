/*
 * Holds typed references to the pack installation screen's root ConstraintLayout and its info and
 * title TextViews, logo image, next button and progress indicator. The inflate overloads create
 * the view tree detached and pass its root to bind, which finds all five children by ID and
 * throws, naming the first one missing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public final class FragmentOnboardingInstallingPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView title;

  private FragmentOnboardingInstallingPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView info, @NonNull ImageView logo, @NonNull MaterialButton next,
      @NonNull LinearProgressIndicator progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.info = info;
    this.logo = logo;
    this.next = next;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingInstallingPackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingInstallingPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which is what bind casts; addView
    // then needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.fragment_onboarding_installing_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingInstallingPackBinding bind(@NonNull View rootView) {
    int id;
    // The lookups share one id variable so that a break out of this block carries the missing ID;
    // when all five are found the block returns and the throw below never runs.
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentOnboardingInstallingPackBinding((ConstraintLayout) rootView, info, logo,
          next, progress, title);
    }
    // Reported as a NullPointerException whose message ends with the full resource name of the
    // missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
