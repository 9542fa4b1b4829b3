/*
 * Binds the fragment_select_location layout, rooted at a LinearLayout. It holds a search view, two
 * RecyclerViews for search results and location history, their containers, and text views for
 * current location, map and an empty-list message. Construction goes through inflate, which builds
 * the tree, and then bind, which fetches each of the eight children by id. bind either returns a
 * binding holding all of them or throws naming the first id it could not find. Every field is
 * final and set once in the private constructor.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentSelectLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final RecyclerView rvLocationHistory;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final SearchView search;

  @NonNull
  public final LinearLayout searchResultsContainer;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvMap;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentSelectLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionsContainer, @NonNull RecyclerView rvLocationHistory,
      @NonNull RecyclerView rvSearchResults, @NonNull SearchView search,
      @NonNull LinearLayout searchResultsContainer, @NonNull TextView tvCurrentLocation,
      @NonNull TextView tvEmptyList, @NonNull TextView tvMap) {
    this.rootView = rootView;
    this.optionsContainer = optionsContainer;
    this.rvLocationHistory = rvLocationHistory;
    this.rvSearchResults = rvSearchResults;
    this.search = search;
    this.searchResultsContainer = searchResultsContainer;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvEmptyList = tvEmptyList;
    this.tvMap = tvMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The view is attached below when attachToParent is
    // true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on a break id is the id that failed. The
    // order of lookups decides which id is reported when several are missing.
    missingId: {
      id = R.id.options_container;
      // ViewBindings.findChildViewById searches below rootView for the id. A null result means the
      // inflated layout lacks a required view.
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.rvLocationHistory;
      RecyclerView rvLocationHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvLocationHistory == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_results_container;
      LinearLayout searchResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsContainer == null) {
        break missingId;
      }

      id = R.id.tvCurrentLocation;
      TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      id = R.id.tvEmptyList;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tvMap;
      TextView tvMap = ViewBindings.findChildViewById(rootView, id);
      if (tvMap == null) {
        break missingId;
      }

      // Runs only after all eight views are found. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentSelectLocationBinding((LinearLayout) rootView, optionsContainer,
          rvLocationHistory, rvSearchResults, search, searchResultsContainer, tvCurrentLocation,
          tvEmptyList, tvMap);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
