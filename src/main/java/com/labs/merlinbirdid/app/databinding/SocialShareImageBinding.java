/*
 * Binds the social share image layout: a ConstraintLayout with a frame, a header, a bird photo
 * ImageView and three TextViews for the common name, credits and a bottom message. It follows the
 * same steps as RecommendedPacksTabFragmentBinding. inflate inflates without attaching and adds
 * the root to parent if asked. bind then finds each of the six required children by id in order
 * and throws a NullPointerException naming the first one missing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class SocialShareImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView ivBirdPhoto;

  @NonNull
  public final TextView tvBottomMsg;

  @NonNull
  public final TextView tvCommonName;

  @NonNull
  public final TextView tvCredits;

  private SocialShareImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout header,
      @NonNull ImageView ivBirdPhoto, @NonNull TextView tvBottomMsg,
      @NonNull TextView tvCommonName, @NonNull TextView tvCredits) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.header = header;
    this.ivBirdPhoto = ivBirdPhoto;
    this.tvBottomMsg = tvBottomMsg;
    this.tvCommonName = tvCommonName;
    this.tvCredits = tvCredits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because addView is called on it
    // otherwise.
    View root = inflater.inflate(R.layout.social_share_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialShareImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a null result breaks out with id naming the missing view.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivBirdPhoto;
      ImageView ivBirdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivBirdPhoto == null) {
        break missingId;
      }

      id = R.id.tvBottomMsg;
      TextView tvBottomMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomMsg == null) {
        break missingId;
      }

      id = R.id.tvCommonName;
      TextView tvCommonName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonName == null) {
        break missingId;
      }

      id = R.id.tvCredits;
      TextView tvCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvCredits == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root must be a ConstraintLayout for the cast.
      return new SocialShareImageBinding((ConstraintLayout) rootView, frameLayout, header,
          ivBirdPhoto, tvBottomMsg, tvCommonName, tvCredits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example the name for
    // R.id.tvCredits if only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
