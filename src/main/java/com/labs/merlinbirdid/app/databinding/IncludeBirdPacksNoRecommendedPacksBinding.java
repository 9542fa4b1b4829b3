/*
 * Binds the no-recommended-packs layout, a LinearLayout root containing an all_packs
 * MaterialButton. Both inflate overloads reach bind, which either finds the button and builds the
 * binding or throws a NullPointerException whose text carries the missing resource name. The frame
 * field and getRoot return the same root view.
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

public final class IncludeBirdPacksNoRecommendedPacksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton allPacks;

  @NonNull
  public final LinearLayout frame;

  private IncludeBirdPacksNoRecommendedPacksBinding(@NonNull final LinearLayout rootView,
      @NonNull final MaterialButton allPacks, @NonNull final LinearLayout frame) {
    this.rootView = rootView;
    this.allPacks = allPacks;
    this.frame = frame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdPacksNoRecommendedPacksBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdPacksNoRecommendedPacksBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout parameters only; the separate addView attaches when asked and
    // needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.include_bird_packs_no_recommended_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdPacksNoRecommendedPacksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup so the failure path after the block can name the view
      // that was not found.
      id = R.id.all_packs;
      MaterialButton allPacks = ViewBindings.findChildViewById(rootView, id);
      if (allPacks == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      LinearLayout linearLayout = (LinearLayout) rootView;

      return new IncludeBirdPacksNoRecommendedPacksBinding((LinearLayout) rootView, allPacks,
          linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
