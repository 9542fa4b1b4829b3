/*
 * Holds the views of a dialog layout whose LinearLayout root contains a Lottie animation view. The
 * inflate overloads inflate the layout and delegate to bind, which resolves the single animation
 * view by ID and builds the holder, or throws with the missing view's resource name.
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

import com.airbnb.lottie.LottieAnimationView;
import com.labs.merlinbirdid.app.R;

/**
 * A view binding interface for the layout "save_botd_animation_dialog"
 */
public final class SaveBotdAnimationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView liferAnimation;

  private SaveBotdAnimationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView liferAnimation) {
    this.rootView = rootView;
    this.liferAnimation = liferAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveBotdAnimationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveBotdAnimationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself for bind. Attaching is done
    // explicitly below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.save_botd_animation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveBotdAnimationDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this one ID is checked. If it is absent, the break skips construction and the error
      // path reports lifer_animation.
      id = R.id.lifer_animation;
      LottieAnimationView liferAnimation = ViewBindings.findChildViewById(rootView, id);
      if (liferAnimation == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new SaveBotdAnimationDialogBinding((LinearLayout) rootView, liferAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
