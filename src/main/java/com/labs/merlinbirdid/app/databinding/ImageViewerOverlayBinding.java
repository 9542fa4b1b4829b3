/*
 * Binds an overlay layout rooted in a FrameLayout, exposing a close ImageView, a common-name
 * TextView, the root again as descContainer, and a nested IncludeImageLegendBinding for the legend
 * block. bind resolves children by ID in a fixed order and hands the included legend view to its
 * own binding. It throws with the resource name of the first ID it cannot find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class ImageViewerOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView commonName;

  @NonNull
  public final FrameLayout descContainer;

  @NonNull
  public final IncludeImageLegendBinding includeLegend;

  private ImageViewerOverlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull TextView commonName, @NonNull FrameLayout descContainer,
      @NonNull IncludeImageLegendBinding includeLegend) {
    this.rootView = rootView;
    this.close = close;
    this.commonName = commonName;
    this.descContainer = descContainer;
    this.includeLegend = includeLegend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attaching is a separate addView
    // call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_viewer_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.common_name;
      TextView commonName = ViewBindings.findChildViewById(rootView, id);
      if (commonName == null) {
        break missingId;
      }

      // descContainer is not looked up by ID because it is the root view itself, so descContainer
      // and getRoot return the same FrameLayout. This step can never trigger the missing-ID error.
      FrameLayout descContainer = (FrameLayout) rootView;

      id = R.id.include_legend;
      View includeLegend = ViewBindings.findChildViewById(rootView, id);
      if (includeLegend == null) {
        break missingId;
      }
      // The legend binding validates the children of its own layout, so a failure there reports an
      // ID from the legend layout rather than from this one.
      IncludeImageLegendBinding binding_includeLegend = IncludeImageLegendBinding.bind(includeLegend);

      return new ImageViewerOverlayBinding((FrameLayout) rootView, close, commonName,
          descContainer, binding_includeLegend);
    }
    // Reached only through a break. At that point id holds whichever of close, common_name or
    // include_legend was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
