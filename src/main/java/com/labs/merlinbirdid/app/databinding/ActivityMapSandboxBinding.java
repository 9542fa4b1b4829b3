/*
 * Wraps the activity_map_sandbox layout, whose root ConstraintLayout is the only view it exposes.
 * Both inflate overloads end in bind, which looks up no children and only checks for null and
 * casts the root.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

public final class ActivityMapSandboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMapSandboxBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapSandboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapSandboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map_sandbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapSandboxBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the only failure checked here; a root that is not a
    // ConstraintLayout then fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMapSandboxBinding((ConstraintLayout) rootView);
  }
}
