/*
 * Binds the suggested packs tab, a ConstraintLayout with a summary, a change-location button, a
 * RecyclerView and three FrameLayouts. Each FrameLayout is paired with an included layout that
 * gets its own binding. The inflate overloads inflate R.layout.suggested_packs_tab_fragment and
 * then call bind. bind finds each id in a fixed order and binds each included layout as soon as
 * its view is found. It returns a binding only if all nine ids are present. Otherwise it throws
 * NullPointerException naming the first id in that order that is missing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for suggested_packs_tab_fragment.xml: its root and the views with ids that the code reads.
 */
public final class SuggestedPacksTabFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView summary;

  @NonNull
  public final MaterialButton changeLocation;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The FrameLayout with id no_recommended_packs. The included layout has a different id and is
   * reached through includeNoRecommendedPacks.
   */
  @NonNull
  public final FrameLayout noRecommendedPacks;

  /**
   * A binding object for an included layout, not a View. Its views are reached through that
   * binding's fields.
   */
  @NonNull
  public final IncludeBirdPacksNoRecommendedPacksBinding includeNoRecommendedPacks;

  @NonNull
  public final FrameLayout noLocation;

  /**
   * Binding for the included layout whose root has id include_no_location.
   */
  @NonNull
  public final IncludeBirdPacksNoLocationBinding includeNoLocation;

  @NonNull
  public final FrameLayout locationPermissionNotGranted;

  /**
   * Binding for the included layout whose root has id
   * include_bird_packs_location_permission_not_granted.
   */
  @NonNull
  public final IncludeBirdPacksLocationPermissionNotGrantedBinding includeBirdPacksLocationPermissionNotGranted;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private SuggestedPacksTabFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView summary,
      @NonNull MaterialButton changeLocation,
      @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout noRecommendedPacks,
      @NonNull IncludeBirdPacksNoRecommendedPacksBinding includeNoRecommendedPacks,
      @NonNull FrameLayout noLocation,
      @NonNull IncludeBirdPacksNoLocationBinding includeNoLocation,
      @NonNull FrameLayout locationPermissionNotGranted,
      @NonNull IncludeBirdPacksLocationPermissionNotGrantedBinding includeBirdPacksLocationPermissionNotGranted) {
    this.rootView = rootView;
    this.summary = summary;
    this.changeLocation = changeLocation;
    this.recyclerView = recyclerView;
    this.noRecommendedPacks = noRecommendedPacks;
    this.includeNoRecommendedPacks = includeNoRecommendedPacks;
    this.noLocation = noLocation;
    this.includeNoLocation = includeNoLocation;
    this.locationPermissionNotGranted = locationPermissionNotGranted;
    this.includeBirdPacksLocationPermissionNotGranted = includeBirdPacksLocationPermissionNotGranted;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestedPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestedPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below.
    View root = inflater.inflate(R.layout.suggested_packs_tab_fragment, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent makes addView throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestedPacksTabFragmentBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // Every failed lookup breaks to the shared throw below, and id still names the view that was
    // not found. Lookups run in declaration order, so if both recycler_view and no_location are
    // missing, the message names recycler_view.
    missingId: {
      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.change_location;
      MaterialButton changeLocation = ViewBindings.findChildViewById(rootView, id);
      if (changeLocation == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.no_recommended_packs;
      FrameLayout noRecommendedPacks = ViewBindings.findChildViewById(rootView, id);
      if (noRecommendedPacks == null) {
        break missingId;
      }

      // The included layout is looked up as a plain View first, and then wrapped in its own
      // binding.
      id = R.id.include_no_recommended_packs;
      View includeNoRecommendedPacks = ViewBindings.findChildViewById(rootView, id);
      if (includeNoRecommendedPacks == null) {
        break missingId;
      }
      // This happens only after the lookup succeeds, so the included binding's bind is never given
      // null.
      IncludeBirdPacksNoRecommendedPacksBinding binding_includeNoRecommendedPacks = IncludeBirdPacksNoRecommendedPacksBinding.bind(includeNoRecommendedPacks);

      id = R.id.no_location;
      FrameLayout noLocation = ViewBindings.findChildViewById(rootView, id);
      if (noLocation == null) {
        break missingId;
      }

      id = R.id.include_no_location;
      View includeNoLocation = ViewBindings.findChildViewById(rootView, id);
      if (includeNoLocation == null) {
        break missingId;
      }
      // Same pattern: the included view is found by id, then wrapped in its own binding.
      IncludeBirdPacksNoLocationBinding binding_includeNoLocation = IncludeBirdPacksNoLocationBinding.bind(includeNoLocation);

      id = R.id.location_permission_not_granted;
      FrameLayout locationPermissionNotGranted = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionNotGranted == null) {
        break missingId;
      }

      id = R.id.include_bird_packs_location_permission_not_granted;
      View includeBirdPacksLocationPermissionNotGranted = ViewBindings.findChildViewById(rootView, id);
      if (includeBirdPacksLocationPermissionNotGranted == null) {
        break missingId;
      }
      // The last included view is bound only after every earlier lookup has succeeded.
      IncludeBirdPacksLocationPermissionNotGrantedBinding binding_includeBirdPacksLocationPermissionNotGranted = IncludeBirdPacksLocationPermissionNotGrantedBinding.bind(includeBirdPacksLocationPermissionNotGranted);
      // The cast to ConstraintLayout throws ClassCastException if rootView came from a different
      // layout.
      return new SuggestedPacksTabFragmentBinding((ConstraintLayout) rootView, summary, changeLocation, recyclerView, noRecommendedPacks, binding_includeNoRecommendedPacks, noLocation, binding_includeNoLocation, locationPermissionNotGranted, binding_includeBirdPacksLocationPermissionNotGranted);
    }
    // Reached only by a break. getResourceName gives the package-qualified name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
