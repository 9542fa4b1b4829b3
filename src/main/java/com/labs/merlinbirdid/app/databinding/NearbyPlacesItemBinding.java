/*
 * Holds typed references to the four child views of a nearby-place list item whose root is a
 * LinearLayout. inflate builds the hierarchy and delegates to bind, which looks up each required
 * child by id and fails fast with the name of the first one missing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public final class NearbyPlacesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView directionsButton;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final ShapeableImageView thumbnail;

  private NearbyPlacesItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView directionsButton, @NonNull MapView mapView, @NonNull TextView placeName,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.directionsButton = directionsButton;
    this.mapView = mapView;
    this.placeName = placeName;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyPlacesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyPlacesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps the returned root
    // as the item itself; parent must be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.nearby_places_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyPlacesItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view
    int id;
    // The labeled block acts as a single exit: each lookup stores its id first, so a break leaves
    // id naming the view that was not found. Example: if directions_button is found but map_view
    // is not, id holds R.id.map_view and the message names that resource.
    missingId: {
      id = R.id.directions_button;
      TextView directionsButton = ViewBindings.findChildViewById(rootView, id);
      if (directionsButton == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.place_name;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout raises
      // ClassCastException instead of the missing-view error.
      return new NearbyPlacesItemBinding((LinearLayout) rootView, directionsButton, mapView,
          placeName, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
