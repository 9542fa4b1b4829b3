/*
 * Holds the range-maps row layout, whose FrameLayout root contains one ImageView, so callers reach
 * the image without repeated lookups. Both inflate overloads inflate the layout and pass its root
 * to bind, which finds the image by ID and builds the holder, or throws naming the missing ID.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * A view binding interface for the layout "range_maps_item"
 */
public final class RangeMapsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  private RangeMapsItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RangeMapsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RangeMapsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return this layout's root instead of the parent,
    // which bind needs. The parent still supplies layout parameters. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.range_maps_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RangeMapsItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends a failed lookup to the shared error path with id still holding the
    // ID that was not found. The cast below throws ClassCastException if the root is not a
    // FrameLayout.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new RangeMapsItemBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
