/*
 * Binds the pack-required layout, a LinearLayout root with one MaterialButton, and exposes the
 * button and the root as fields. inflate delegates to bind, which looks up the get_bird_pack child
 * and throws a NullPointerException naming its resource if it is absent. container is the root
 * view itself, so it and getRoot return one object.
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

public final class IncludeBirdOfTheDayPackRequiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButton getBirdPack;

  private IncludeBirdOfTheDayPackRequiredBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout container, @NonNull final MaterialButton getBirdPack) {
    this.rootView = rootView;
    this.container = container;
    this.getBirdPack = getBirdPack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdOfTheDayPackRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdOfTheDayPackRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_bird_of_the_day_pack_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdOfTheDayPackRequiredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException unless the layout's root is a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.get_bird_pack;
      MaterialButton getBirdPack = ViewBindings.findChildViewById(rootView, id);
      if (getBirdPack == null) {
        break missingId;
      }

      return new IncludeBirdOfTheDayPackRequiredBinding((LinearLayout) rootView, container,
          getBirdPack);
    }
    // Turns the id left by the failed lookup into its resource name, in the package:type/entry
    // form, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
