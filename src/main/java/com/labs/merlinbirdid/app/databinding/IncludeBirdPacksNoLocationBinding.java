/*
 * Binds the no-location layout for bird packs: a LinearLayout root with an all_packs
 * MaterialButton, both exposed as fields. bind resolves the button by id, and inflate calls bind
 * after inflating, so every path checks that the button exists.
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

public final class IncludeBirdPacksNoLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton allPacks;

  @NonNull
  public final LinearLayout frame;

  private IncludeBirdPacksNoLocationBinding(@NonNull final LinearLayout rootView,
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
  public static IncludeBirdPacksNoLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdPacksNoLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but no attach takes layout parameters from parent; addView attaches
    // when requested and requires parent to be non-null then.
    View root = inflater.inflate(R.layout.include_bird_packs_no_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdPacksNoLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.all_packs;
      MaterialButton allPacks = ViewBindings.findChildViewById(rootView, id);
      if (allPacks == null) {
        break missingId;
      }

      // frame is the root itself, so frame and getRoot return one LinearLayout; a root of another
      // type throws ClassCastException here.
      LinearLayout linearLayout = (LinearLayout) rootView;

      return new IncludeBirdPacksNoLocationBinding((LinearLayout) rootView, allPacks,
          linearLayout);
    }
    // Reached only by a break, with id still set to all_packs, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
