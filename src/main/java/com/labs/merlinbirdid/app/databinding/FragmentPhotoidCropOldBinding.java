/*
 * Gives typed access to the views of fragment_photoid_crop_old under its ConstraintLayout root,
 * including the custom FixedFrameImageView and FinderConnectionStatusView widgets. Both inflate
 * overloads end in bind, and callers may also call bind on a view they already have. bind resolves
 * all six child views by id before constructing anything, so a binding either holds every view or
 * is never created.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.photoid.view.FixedFrameImageView;
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatusView;

public final class FragmentPhotoidCropOldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final TextView chooseOtherPhoto;

  @NonNull
  public final FinderConnectionStatusView finderStatus;

  @NonNull
  public final FixedFrameImageView imageView;

  @NonNull
  public final ImageView swaro;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that each view was found.
   */
  private FragmentPhotoidCropOldBinding(@NonNull ConstraintLayout rootView, @NonNull Button btNext,
      @NonNull TextView chooseOtherPhoto, @NonNull FinderConnectionStatusView finderStatus,
      @NonNull FixedFrameImageView imageView, @NonNull ImageView swaro,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.chooseOtherPhoto = chooseOtherPhoto;
    this.finderStatus = finderStatus;
    this.imageView = imageView;
    this.swaro = swaro;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params.
   */
  @NonNull
  public static FragmentPhotoidCropOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoidCropOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflation keeps the inflated ConstraintLayout as the returned root.
    // A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_photoid_crop_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoidCropOldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first view not found. Because id is updated before each
    // search, the break leaves it naming exactly that view.
    missingId: {
      id = R.id.btNext;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.chooseOtherPhoto;
      TextView chooseOtherPhoto = ViewBindings.findChildViewById(rootView, id);
      if (chooseOtherPhoto == null) {
        break missingId;
      }

      id = R.id.finderStatus;
      FinderConnectionStatusView finderStatus = ViewBindings.findChildViewById(rootView, id);
      if (finderStatus == null) {
        break missingId;
      }

      // Typed lookup: a view found under this id but of another class fails with
      // ClassCastException here, not with the missing-view error.
      id = R.id.imageView;
      FixedFrameImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.swaro;
      ImageView swaro = ViewBindings.findChildViewById(rootView, id);
      if (swaro == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout.
      return new FragmentPhotoidCropOldBinding((ConstraintLayout) rootView, btNext,
          chooseOtherPhoto, finderStatus, imageView, swaro, title);
    }
    // Converts the failing numeric id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
