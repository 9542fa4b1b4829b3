/*
 * Binds the check_last_falke_id_fragment layout: a ConstraintLayout root holding a Guideline, a
 * ProgressBar and a status TextView. inflate creates the view tree and hands its root to bind.
 * bind resolves the three children in turn and throws if any one of them is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class CheckLastFalkeIdFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline half;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView status;

  private CheckLastFalkeIdFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline half, @NonNull ProgressBar progress, @NonNull TextView status) {
    this.rootView = rootView;
    this.half = half;
    this.progress = progress;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckLastFalkeIdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckLastFalkeIdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so the returned root is
    // always the inflated layout's root.
    View root = inflater.inflate(R.layout.check_last_falke_id_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckLastFalkeIdFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run half, then progress, then status. The first one not found ends the block with id
    // still set to it.
    missingId: {
      id = R.id.half;
      Guideline half = ViewBindings.findChildViewById(rootView, id);
      if (half == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CheckLastFalkeIdFragmentBinding((ConstraintLayout) rootView, half, progress,
          status);
    }
    // Converts the id to its resource name, so a missing status view yields a message ending in
    // id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
