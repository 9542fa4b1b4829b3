/*
 * Binds the bird-of-the-day progress layout, a ConstraintLayout root holding a guideline, a
 * circular progress indicator and a message TextView. inflate always ends in bind, which resolves
 * the three children in a fixed order and stops at the first one missing. The progress field is
 * the root view itself, so progress and getRoot return the same ConstraintLayout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;

public final class IncludeBirdOfTheDayProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final CircularProgressIndicator indicator;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout progress;

  private IncludeBirdOfTheDayProgressBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Guideline centerGuideline,
      @NonNull final CircularProgressIndicator indicator, @NonNull final TextView message,
      @NonNull final ConstraintLayout progress) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.indicator = indicator;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdOfTheDayProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdOfTheDayProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from parent;
    // attaching, when asked, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_bird_of_the_day_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdOfTheDayProgressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run center_guideline, indicator, message; id holds whichever was tried last, so if
    // the guideline resolves but indicator does not, the exception names indicator and message is
    // never looked up.
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircularProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Reuses the root as the progress view; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      ConstraintLayout progress = (ConstraintLayout) rootView;

      return new IncludeBirdOfTheDayProgressBinding((ConstraintLayout) rootView, centerGuideline,
          indicator, message, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
