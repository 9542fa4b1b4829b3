/*
 * Binds the stack gallery item layout, whose root is a FrameLayout holding an image view and an
 * included legend layout. The inflate overloads inflate R.layout.stack_gallery_item and pass the
 * result to bind. bind looks up each required id in turn and wraps the included view in its own
 * IncludeImageLegendBinding. It throws NullPointerException with the resource name of the first id
 * it cannot find.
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
 * View binding for stack_gallery_item.xml: its root and the views with ids that the code reads.
 */
public final class StackGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * A binding object for the included legend layout, not a View. Reach its views through this
   * binding's own fields.
   */
  @NonNull
  public final IncludeImageLegendBinding includeLegend;

  private StackGalleryItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView image,
      @NonNull IncludeImageLegendBinding includeLegend) {
    this.rootView = rootView;
    this.image = image;
    this.includeLegend = includeLegend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StackGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StackGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attachment is left to the
    // next step.
    View root = inflater.inflate(R.layout.stack_gallery_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, the parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StackGalleryItemBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // The labeled block lets every failed lookup break out to one shared throw. id still holds the
    // id that was not found.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.include_legend;
      View includeLegend = ViewBindings.findChildViewById(rootView, id);
      if (includeLegend == null) {
        break missingId;
      }
      IncludeImageLegendBinding binding_includeLegend = IncludeImageLegendBinding.bind(includeLegend);
      // Casting rootView to FrameLayout throws ClassCastException if the view was not inflated
      // from this layout.
      return new StackGalleryItemBinding((FrameLayout) rootView, image, binding_includeLegend);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
