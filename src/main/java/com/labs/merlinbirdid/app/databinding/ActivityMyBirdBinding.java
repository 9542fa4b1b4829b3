/*
 * Holds typed references to the six children of the activity_my_bird layout under a
 * CoordinatorLayout root: a CustomImageView, two text views, a button, a second image and a
 * FrameLayout. Both inflate overloads build the view tree and hand its root to bind. bind resolves
 * the children in a fixed order and throws NullPointerException naming the first missing id. The
 * references are final and are set only by the private constructor.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.CustomImageView;

public final class ActivityMyBirdBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * findChildViewById returns a generic type, so this field gets its type by assignment; a view of
   * a different class under bird_image fails during bind with ClassCastException.
   */
  @NonNull
  public final CustomImageView birdImage;

  @NonNull
  public final TextView detailsTextView;

  @NonNull
  public final Button idAnotherBird;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final TextView timbCongrats;

  /**
   * A FrameLayout that bind requires to be present and only stores.
   */
  @NonNull
  public final FrameLayout toolbarContainer;

  private ActivityMyBirdBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomImageView birdImage, @NonNull TextView detailsTextView,
      @NonNull Button idAnotherBird, @NonNull ImageView soundImage,
      @NonNull TextView timbCongrats, @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.birdImage = birdImage;
    this.detailsTextView = detailsTextView;
    this.idAnotherBird = idAnotherBird;
    this.soundImage = soundImage;
    this.timbCongrats = timbCongrats;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false here, so parent only lends layout parameters; attachToParent true then
    // adds the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_bird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBirdBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the failed lookup. For example, with soundImage absent, bird_image,
    // details_textView and id_another_bird are found first and the message names soundImage.
    missingId: {
      id = R.id.bird_image;
      CustomImageView birdImage = ViewBindings.findChildViewById(rootView, id);
      if (birdImage == null) {
        break missingId;
      }

      id = R.id.details_textView;
      TextView detailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      id = R.id.id_another_bird;
      Button idAnotherBird = ViewBindings.findChildViewById(rootView, id);
      if (idAnotherBird == null) {
        break missingId;
      }

      id = R.id.soundImage;
      ImageView soundImage = ViewBindings.findChildViewById(rootView, id);
      if (soundImage == null) {
        break missingId;
      }

      id = R.id.timb_congrats;
      TextView timbCongrats = ViewBindings.findChildViewById(rootView, id);
      if (timbCongrats == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout requires the layout root to be one; otherwise it throws
      // ClassCastException.
      return new ActivityMyBirdBinding((CoordinatorLayout) rootView, birdImage, detailsTextView,
          idAnotherBird, soundImage, timbCongrats, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
