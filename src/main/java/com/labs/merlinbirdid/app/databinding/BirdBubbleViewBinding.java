/*
 * Binds a bubble view holding a single ShapeableImageView thumbnail. Its views are inflated
 * straight into a caller-supplied parent, and that parent becomes the binding's root.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public final class BirdBubbleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView thumbnail;

  private BirdBubbleViewBinding(@NonNull View rootView, @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BirdBubbleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout's views are added into it rather than returned as a
    // separate root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.bird_bubble_view, parent);
    // Binds against the parent itself, since the inflated children now live inside it; the
    // thumbnail is then found by id beneath it.
    return bind(parent);
  }

  @NonNull
  public static BirdBubbleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new BirdBubbleViewBinding(rootView, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
