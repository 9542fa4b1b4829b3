/*
 * Gives typed access to the views of the lifer_animation_dialog layout: two text views, a
 * guideline and a Lottie animation view under a ConstraintLayout root. inflate builds the layout
 * detached, adds it to the parent if asked, then passes the root to bind. bind finds each required
 * child by id and returns the binding only when all four are present; otherwise it throws an error
 * naming the missing view. Because the constructor is private, instances come only through bind.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.labs.merlinbirdid.app.R;

public final class LiferAnimationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView congrats;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final LottieAnimationView liferAnimation;

  @NonNull
  public final TextView newLifer;

  private LiferAnimationDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView congrats,
      @NonNull Guideline guidelineCenter, @NonNull LottieAnimationView liferAnimation,
      @NonNull TextView newLifer) {
    this.rootView = rootView;
    this.congrats = congrats;
    this.guidelineCenter = guidelineCenter;
    this.liferAnimation = liferAnimation;
    this.newLifer = newLifer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiferAnimationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout parameters that depend on a parent are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiferAnimationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. This way bind receives the
    // layout's own root, not the parent, which inflate would return if attaching. Passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.lifer_animation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiferAnimationDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The lookups run in a fixed order, and the first absent view stops the rest. The error
    // therefore names only the first missing id, even if several are absent.
    missingId: {
      id = R.id.congrats;
      TextView congrats = ViewBindings.findChildViewById(rootView, id);
      if (congrats == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.lifer_animation;
      LottieAnimationView liferAnimation = ViewBindings.findChildViewById(rootView, id);
      if (liferAnimation == null) {
        break missingId;
      }

      id = R.id.new_lifer;
      TextView newLifer = ViewBindings.findChildViewById(rootView, id);
      if (newLifer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LiferAnimationDialogBinding((ConstraintLayout) rootView, congrats,
          guidelineCenter, liferAnimation, newLifer);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
