/*
 * Binds the activity_choose_bird_pack layout, a ScrollView root holding a suggested-pack button, a
 * loading frame, a guideline, an image and two text views. inflate builds the views and passes the
 * root to bind. bind fetches the six children by ID in the same order as the fields and throws a
 * NullPointerException naming the first ID it cannot find. Each final field is set once from the
 * views found.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class ActivityChooseBirdPackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSuggestedPack;

  @NonNull
  public final FrameLayout frameLoading;

  /**
   * A ConstraintLayout Guideline is bound like any other view, so it must also carry its ID in the
   * layout or binding fails.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvChooseBirdPackMainText;

  private ActivityChooseBirdPackBinding(@NonNull ScrollView rootView,
      @NonNull Button btnSuggestedPack, @NonNull FrameLayout frameLoading,
      @NonNull Guideline guideline, @NonNull ImageView image, @NonNull TextView title,
      @NonNull TextView tvChooseBirdPackMainText) {
    this.rootView = rootView;
    this.btnSuggestedPack = btnSuggestedPack;
    this.frameLoading = frameLoading;
    this.guideline = guideline;
    this.image = image;
    this.title = title;
    this.tvChooseBirdPackMainText = tvChooseBirdPackMainText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseBirdPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBirdPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A non-null parent is required when attachToParent
    // is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_choose_bird_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseBirdPackBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its ID and fail below.
    int id;
    // The order of lookups decides which ID is reported when several are missing. Reordering them
    // changes the message, not whether binding fails.
    missingId: {
      id = R.id.btn_suggested_pack;
      Button btnSuggestedPack = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestedPack == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_choose_bird_pack_main_text;
      TextView tvChooseBirdPackMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseBirdPackMainText == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all the
      // lookups have passed.
      return new ActivityChooseBirdPackBinding((ScrollView) rootView, btnSuggestedPack,
          frameLoading, guideline, image, title, tvChooseBirdPackMainText);
    }
    // id still holds the ID of the failed lookup, which is resolved to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
