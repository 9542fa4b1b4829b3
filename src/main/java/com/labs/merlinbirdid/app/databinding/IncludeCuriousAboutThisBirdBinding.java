/*
 * Binds the curious-about-this-bird layout, a LinearLayout root with one add_bird_pack
 * MaterialButton exposed as a field. inflate hands the new view to bind, which finds the button by
 * id, casts the root and builds the binding, or throws naming the missing id.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class IncludeCuriousAboutThisBirdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addBirdPack;

  private IncludeCuriousAboutThisBirdBinding(@NonNull final LinearLayout rootView,
      @NonNull final MaterialButton addBirdPack) {
    this.rootView = rootView;
    this.addBirdPack = addBirdPack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCuriousAboutThisBirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCuriousAboutThisBirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters without attaching; addView does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_curious_about_this_bird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCuriousAboutThisBirdBinding bind(@NonNull View rootView) {
    int id;
    // If add_bird_pack is absent the break skips the constructor, and getResourceName turns the id
    // into the name shown in the exception.
    missingId: {
      id = R.id.add_bird_pack;
      MaterialButton addBirdPack = ViewBindings.findChildViewById(rootView, id);
      if (addBirdPack == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new IncludeCuriousAboutThisBirdBinding((LinearLayout) rootView, addBirdPack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
