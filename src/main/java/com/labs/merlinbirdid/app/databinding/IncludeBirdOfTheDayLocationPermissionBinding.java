/*
 * Holds typed references to the include_bird_of_the_day_location_permission layout, whose
 * FrameLayout root contains a learn-more button and a request-permissions button. Inflation always
 * ends in bind, which resolves both buttons by id and throws if either is absent, so any instance
 * it returns has all fields set.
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

public final class IncludeBirdOfTheDayLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialButton learnMore;

  @NonNull
  public final MaterialButton requestPermissions;

  private IncludeBirdOfTheDayLocationPermissionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull MaterialButton learnMore,
      @NonNull MaterialButton requestPermissions) {
    this.rootView = rootView;
    this.container = container;
    this.learnMore = learnMore;
    this.requestPermissions = requestPermissions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdOfTheDayLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdOfTheDayLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the view is attached only through
    // the explicit addView when attachToParent is true.
    View root = inflater.inflate(R.layout.include_bird_of_the_day_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdOfTheDayLocationPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // container is the root view itself, not a child looked up by id, so container and getRoot()
      // return the same FrameLayout. A root of any other type throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      // learn_more is checked before request_permissions, so when both are missing the exception
      // names learn_more.
      id = R.id.learn_more;
      MaterialButton learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.request_permissions;
      MaterialButton requestPermissions = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissions == null) {
        break missingId;
      }

      return new IncludeBirdOfTheDayLocationPermissionBinding((FrameLayout) rootView, container,
          learnMore, requestPermissions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
