/*
 * Wraps the spectrogram_tile layout, whose root is itself the ImageView, so imageTile and the root
 * are one object.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

public final class SpectrogramTileBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageTile;

  private SpectrogramTileBinding(@NonNull ImageView rootView, @NonNull ImageView imageTile) {
    this.rootView = rootView;
    this.imageTile = imageTile;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpectrogramTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpectrogramTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.spectrogram_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpectrogramTileBinding bind(@NonNull View rootView) {
    // The annotation is not checked at runtime, so a null view is rejected here with a named
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The passed view must itself be an ImageView, or the cast throws ClassCastException.
    ImageView imageTile = (ImageView) rootView;

    return new SpectrogramTileBinding((ImageView) rootView, imageTile);
  }
}
