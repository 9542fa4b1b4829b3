/*
 * Holds the views of the save-sighting start layout, a ConstraintLayout root with one ProgressBar.
 * The inflate overloads inflate the layout and pass its root to bind, which finds the progress bar
 * by ID and builds the holder, or throws naming the missing ID.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * A view binding interface for the layout "save_sighting_start_fragment"
 */
public final class SaveSightingStartFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar2;

  private SaveSightingStartFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveSightingStartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveSightingStartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself for bind. Attaching is done
    // explicitly below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.save_sighting_start_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveSightingStartFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this one ID is checked. If it is absent, the error path reports progressBar2.
      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new SaveSightingStartFragmentBinding((ConstraintLayout) rootView, progressBar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
