/*
 * Binds the bird description block: a FrameLayout holding a details TextView and a rarity-tag
 * TextView. ImageGalleryMergeBinding calls bind on this block's included view, so the same ID
 * checks run there as after a direct inflate.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class IncludeBirdDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvBirddetails;

  @NonNull
  public final TextView tvRarityTag;

  private IncludeBirdDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvBirddetails, @NonNull TextView tvRarityTag) {
    this.rootView = rootView;
    this.tvBirddetails = tvBirddetails;
    this.tvRarityTag = tvRarityTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout parameters. The view is added
    // afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.include_bird_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in the order details, then rarity tag. If both are missing, the exception
    // names tv_birddetails because the first break wins.
    missingId: {
      id = R.id.tv_birddetails;
      TextView tvBirddetails = ViewBindings.findChildViewById(rootView, id);
      if (tvBirddetails == null) {
        break missingId;
      }

      id = R.id.tv_rarity_tag;
      TextView tvRarityTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRarityTag == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type raises ClassCastException only after
      // both children were found.
      return new IncludeBirdDescriptionBinding((FrameLayout) rootView, tvBirddetails, tvRarityTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
