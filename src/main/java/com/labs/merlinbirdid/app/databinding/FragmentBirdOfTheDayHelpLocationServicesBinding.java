/*
 * Wraps the fragment_bird_of_the_day_help_location_services layout, whose root is a LinearLayout,
 * and exposes its articles button and toolbar. Either inflate overload ends in bind. bind resolves
 * both children by ID and returns a binding only when each is present. Otherwise it raises a
 * NullPointerException carrying the resource name of the missing ID.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentBirdOfTheDayHelpLocationServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton articles;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after both lookups succeed, so neither public field can hold null.
   */
  private FragmentBirdOfTheDayHelpLocationServicesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton articles, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.articles = articles;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirdOfTheDayHelpLocationServicesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root is returned loose for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirdOfTheDayHelpLocationServicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root rather than parent; attachment,
    // when asked for, is done by addView next, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bird_of_the_day_help_location_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirdOfTheDayHelpLocationServicesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // articles is checked before toolbar, so if both are absent the message names articles.
    missingId: {
      id = R.id.articles;
      MaterialButton articles = ViewBindings.findChildViewById(rootView, id);
      if (articles == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentBirdOfTheDayHelpLocationServicesBinding((LinearLayout) rootView, articles,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
