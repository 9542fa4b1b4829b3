/*
 * Binds the nearby-places modal: a LinearLayout root with a title, an empty-state message, a
 * RecyclerView of places, a thumbnail and an included shimmer placeholder. bind resolves each
 * child by id in a fixed order. It wraps the shimmer child in its own
 * NearbyPlacesModalShimmerBinding, so callers reach the placeholder root through
 * shimmer.getRoot(). Any missing child aborts construction with a NullPointerException naming the
 * first absent id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public final class NearbyPlacesModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonNameTitle;

  @NonNull
  public final TextView noPlacesFound;

  @NonNull
  public final RecyclerView places;

  /**
   * A nested binding rather than a raw view; its root is the view found under R.id.shimmer.
   */
  @NonNull
  public final NearbyPlacesModalShimmerBinding shimmer;

  @NonNull
  public final ShapeableImageView thumbnail;

  private NearbyPlacesModalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonNameTitle, @NonNull TextView noPlacesFound,
      @NonNull RecyclerView places, @NonNull NearbyPlacesModalShimmerBinding shimmer,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.commonNameTitle = commonNameTitle;
    this.noPlacesFound = noPlacesFound;
    this.places = places;
    this.shimmer = shimmer;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyPlacesModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyPlacesModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added to parent only when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.nearby_places_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyPlacesModalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view
    int id;
    // Each step records its id before the lookup, so a break carries the id of the absent view to
    // the error below; lookups after the first failure are skipped.
    missingId: {
      id = R.id.common_name_title;
      TextView commonNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonNameTitle == null) {
        break missingId;
      }

      id = R.id.no_places_found;
      TextView noPlacesFound = ViewBindings.findChildViewById(rootView, id);
      if (noPlacesFound == null) {
        break missingId;
      }

      id = R.id.places;
      RecyclerView places = ViewBindings.findChildViewById(rootView, id);
      if (places == null) {
        break missingId;
      }

      id = R.id.shimmer;
      View shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }
      // The nested bind casts the found view to LinearLayout, so a shimmer child of another type
      // throws ClassCastException here, before the thumbnail is checked.
      NearbyPlacesModalShimmerBinding binding_shimmer = NearbyPlacesModalShimmerBinding.bind(shimmer);

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new NearbyPlacesModalBinding((LinearLayout) rootView, commonNameTitle, noPlacesFound,
          places, binding_shimmer, thumbnail);
    }
    // Converts the recorded numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
