package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * Binds R.layout.tooltip_explore_birds_filter; the root must be a ConstraintLayout with a
 * Guideline descendant with id guideline.
 */
public final class TooltipExploreBirdsFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  private TooltipExploreBirdsFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipExploreBirdsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipExploreBirdsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; the parent supplies layout params and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tooltip_explore_birds_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipExploreBirdsFilterBinding bind(@NonNull View rootView) {
    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
    // Throws with the resource name of the missing id instead of yielding a binding with a null
    // field.
    if (guideline == null) {
      String missingId = rootView.getResources().getResourceName(R.id.guideline);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TooltipExploreBirdsFilterBinding((ConstraintLayout) rootView, guideline);
  }
}
