/*
 * Holds typed references to the location permission screen's root ScrollView, its two images and
 * its next button; both inflate overloads lead to bind, which resolves the three children in order
 * and throws if any is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentOnboardingLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView map;

  @NonNull
  public final MaterialButton next;

  private FragmentOnboardingLocationPermissionBinding(@NonNull ScrollView rootView,
      @NonNull ImageView logo, @NonNull ImageView map, @NonNull MaterialButton next) {
    this.rootView = rootView;
    this.logo = logo;
    this.map = map;
    this.next = next;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value as the ScrollView root that bind casts; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingLocationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks out with id naming that view; e.g. if map is absent, id is R.id.map and next
    // is never looked up.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.map;
      ImageView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentOnboardingLocationPermissionBinding((ScrollView) rootView, logo, map,
          next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
