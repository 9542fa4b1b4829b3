/*
 * Binds the no-installed-packs layout, a LinearLayout root holding an all_packs MaterialButton.
 * inflate routes through bind, which finds the button by id and throws a NullPointerException
 * naming the id when it is absent. frame and getRoot refer to the same root object.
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

public final class IncludeBirdPacksNoInstalledPacksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton allPacks;

  @NonNull
  public final LinearLayout frame;

  private IncludeBirdPacksNoInstalledPacksBinding(@NonNull final LinearLayout rootView,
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
  public static IncludeBirdPacksNoInstalledPacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdPacksNoInstalledPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout parameters but nothing is attached here; addView does that
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_bird_packs_no_installed_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdPacksNoInstalledPacksBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on a missing view; control then falls to the lines after it,
    // where id still holds the id that failed.
    missingId: {
      id = R.id.all_packs;
      MaterialButton allPacks = ViewBindings.findChildViewById(rootView, id);
      if (allPacks == null) {
        break missingId;
      }

      // The root doubles as frame; the cast throws ClassCastException unless it is a LinearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      return new IncludeBirdPacksNoInstalledPacksBinding((LinearLayout) rootView, allPacks,
          linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
