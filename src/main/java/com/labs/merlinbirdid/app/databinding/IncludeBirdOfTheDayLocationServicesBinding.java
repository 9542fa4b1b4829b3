/*
 * Wraps the inflated location-services layout, a FrameLayout with two MaterialButtons, so callers
 * reach its views through fields. Both inflate overloads end in bind, which finds each required
 * child by id and either builds the instance or throws. The container field and getRoot hold the
 * same FrameLayout, since bind passes the root for both.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class IncludeBirdOfTheDayLocationServicesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialButton goToSettings;

  @NonNull
  public final MaterialButton learnMore;

  private IncludeBirdOfTheDayLocationServicesBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout container, @NonNull final MaterialButton goToSettings,
      @NonNull final MaterialButton learnMore) {
    this.rootView = rootView;
    this.container = container;
    this.goToSettings = goToSettings;
    this.learnMore = learnMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdOfTheDayLocationServicesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdOfTheDayLocationServicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from it without
    // attaching; the addView below attaches instead, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.include_bird_of_the_day_location_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdOfTheDayLocationServicesBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so a break reports the missing view: if go_to_settings
    // resolves but learn_more does not, the message names learn_more.
    missingId: {
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.go_to_settings;
      MaterialButton goToSettings = ViewBindings.findChildViewById(rootView, id);
      if (goToSettings == null) {
        break missingId;
      }

      id = R.id.learn_more;
      MaterialButton learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      return new IncludeBirdOfTheDayLocationServicesBinding((FrameLayout) rootView, container,
          goToSettings, learnMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
