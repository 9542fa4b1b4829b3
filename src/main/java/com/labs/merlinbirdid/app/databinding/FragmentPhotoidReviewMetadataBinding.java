/*
 * Binds the fragment_photoid_review_metadata layout, whose root is a CoordinatorLayout, to one
 * Button, one ImageView and five TextViews. Either inflate overload creates the views detached and
 * hands the root to bind, which resolves the seven children in declaration order. The holder is
 * constructed only after every lookup succeeds, so callers can use any public field without a null
 * check. A missing child instead ends in a NullPointerException that names its id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentPhotoidReviewMetadataBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView tvBtnUnknown;

  @NonNull
  public final TextView tvEditDate;

  @NonNull
  public final TextView tvEditLocation;

  private FragmentPhotoidReviewMetadataBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btNext, @NonNull TextView date, @NonNull ImageView ivPreview,
      @NonNull TextView location, @NonNull TextView tvBtnUnknown, @NonNull TextView tvEditDate,
      @NonNull TextView tvEditLocation) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.date = date;
    this.ivPreview = ivPreview;
    this.location = location;
    this.tvBtnUnknown = tvBtnUnknown;
    this.tvEditDate = tvEditDate;
    this.tvEditLocation = tvEditLocation;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoidReviewMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached, so the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoidReviewMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // while still returning the root, not the parent, for bind.
    View root = inflater.inflate(R.layout.fragment_photoid_review_metadata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoidReviewMetadataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If btNext is absent, the chain stops right here and reports btNext, even if later views
      // such as tvEditLocation are missing too.
      id = R.id.btNext;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.tvBtnUnknown;
      TextView tvBtnUnknown = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnUnknown == null) {
        break missingId;
      }

      id = R.id.tvEditDate;
      TextView tvEditDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDate == null) {
        break missingId;
      }

      id = R.id.tvEditLocation;
      TextView tvEditLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLocation == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout. A root of any other class fails here with
      // ClassCastException.
      return new FragmentPhotoidReviewMetadataBinding((CoordinatorLayout) rootView, btNext, date,
          ivPreview, location, tvBtnUnknown, tvEditDate, tvEditLocation);
    }
    // id still holds the lookup that broke out of the block. Its resource name makes the exception
    // message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
