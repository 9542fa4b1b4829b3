package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.TouchImageView;
import com.labs.merlinbirdid.widget.ImageTileView;

/**
 * Binds R.layout.zoom_view, whose root is an ImageTileView holding a TouchImageView with id
 * iv_zoombird.
 */
public final class ZoomViewBinding implements ViewBinding {
  @NonNull
  private final ImageTileView rootView;

  @NonNull
  public final TouchImageView ivZoombird;

  private ZoomViewBinding(@NonNull ImageTileView rootView, @NonNull TouchImageView ivZoombird) {
    this.rootView = rootView;
    this.ivZoombird = ivZoombird;
  }

  @Override
  @NonNull
  public ImageTileView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.zoom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomViewBinding bind(@NonNull View rootView) {
    TouchImageView ivZoombird = (TouchImageView) ViewBindings.findChildViewById(rootView, R.id.iv_zoombird);
    // Fails with the missing resource name instead of returning a binding with a null ivZoombird.
    if (ivZoombird == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_zoombird);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ZoomViewBinding((ImageTileView) rootView, ivZoombird);
  }
}
