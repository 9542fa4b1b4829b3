/*
 * Binds a LinearLayout-rooted gallery layout to typed fields: an ImageGalleryContainer, a
 * ViewPager and a nested IncludeBirdDescriptionBinding for the embedded description block. Both
 * inflate overloads end in bind. bind looks up each child by ID in a fixed order and either builds
 * the binding or throws, naming the first ID it could not find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.widget.ImageGalleryContainer;

public final class ImageGalleryMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageGalleryContainer grpImgGallery;

  @NonNull
  public final IncludeBirdDescriptionBinding includeBirdDescription;

  @NonNull
  public final ViewPager viewPager;

  private ImageGalleryMergeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageGalleryContainer grpImgGallery,
      @NonNull IncludeBirdDescriptionBinding includeBirdDescription,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.grpImgGallery = grpImgGallery;
    this.includeBirdDescription = includeBirdDescription;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGalleryMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageGalleryMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters, and the
    // view is added to the parent separately only when asked. If attachToParent is true and parent
    // is null, the call fails at addView.
    View root = inflater.inflate(R.layout.image_gallery_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGalleryMergeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A break out of this block therefore leaves
    // id naming exactly the view that was missing, and the code after the block turns it into a
    // resource name.
    missingId: {
      id = R.id.grp_img_gallery;
      ImageGalleryContainer grpImgGallery = ViewBindings.findChildViewById(rootView, id);
      if (grpImgGallery == null) {
        break missingId;
      }

      id = R.id.include_bird_description;
      View includeBirdDescription = ViewBindings.findChildViewById(rootView, id);
      if (includeBirdDescription == null) {
        break missingId;
      }
      // The nested binding runs its own ID checks on the included view. It may throw with an ID
      // from the description layout rather than one from this layout.
      IncludeBirdDescriptionBinding binding_includeBirdDescription = IncludeBirdDescriptionBinding.bind(includeBirdDescription);

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type raises
      // ClassCastException here, after all three children were found.
      return new ImageGalleryMergeBinding((LinearLayout) rootView, grpImgGallery,
          binding_includeBirdDescription, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
