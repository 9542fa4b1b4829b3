/*
 * Binds the location-permission-not-granted layout, a LinearLayout root with one enable_location
 * MaterialButton. inflate builds the view and hands it to bind, which looks the button up by id
 * and either returns the binding or throws naming the missing id. Only the button is a public
 * field; the root is reached through getRoot.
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

public final class IncludeBirdPacksLocationPermissionNotGrantedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton enableLocation;

  private IncludeBirdPacksLocationPermissionNotGrantedBinding(
      @NonNull final LinearLayout rootView, @NonNull final MaterialButton enableLocation) {
    this.rootView = rootView;
    this.enableLocation = enableLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdPacksLocationPermissionNotGrantedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdPacksLocationPermissionNotGrantedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching is left to addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_bird_packs_location_permission_not_granted,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdPacksLocationPermissionNotGrantedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enable_location;
      MaterialButton enableLocation = ViewBindings.findChildViewById(rootView, id);
      if (enableLocation == null) {
        break missingId;
      }

      // The root is cast only after the button is found, so a missing button is reported before a
      // wrong root type would throw ClassCastException.
      return new IncludeBirdPacksLocationPermissionNotGrantedBinding((LinearLayout) rootView,
          enableLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
