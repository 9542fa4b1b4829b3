/*
 * Declares the data-binding base for the fragment_select_location_v2 layout, exposing seven views.
 * They are a search view, RecyclerViews for search results and recent locations, an options
 * container, and text views for current location, map and an empty list. The constructor only
 * stores views a subclass has already resolved. The static inflate and bind methods hand inflation
 * and binding lookup to ViewDataBinding, filling in DataBindingUtil's default component when none
 * is given.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;

public abstract class FragmentSelectLocationV2Binding extends ViewDataBinding {
  @NonNull
  public final TextView currentLocation;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final TextView map;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final RecyclerView recentLocations;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RecyclerView searchResults;

  /**
   * Fields are final and assigned once here, so they stay tied to the same views for the binding's
   * life.
   */
  protected FragmentSelectLocationV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentLocation, TextView emptyList, TextView map,
      LinearLayout optionsContainer, RecyclerView recentLocations, SearchView search,
      RecyclerView searchResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentLocation = currentLocation;
    this.emptyList = emptyList;
    this.map = map;
    this.optionsContainer = optionsContainer;
    this.recentLocations = recentLocations;
    this.search = search;
    this.searchResults = searchResults;
  }

  @NonNull
  public static FragmentSelectLocationV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the overload that takes a component, passing the default one, so both paths share
    // one inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectLocationV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_select_location_v2 under root and returns its binding,
    // attaching only when attachToRoot is true.
    return ViewDataBinding.<FragmentSelectLocationV2Binding>inflateInternal(inflater, R.layout.fragment_select_location_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectLocationV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectLocationV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must add the returned root to a container itself.
    return ViewDataBinding.<FragmentSelectLocationV2Binding>inflateInternal(inflater, R.layout.fragment_select_location_v2, null, false, component);
  }

  public static FragmentSelectLocationV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectLocationV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view's layout is fragment_select_location_v2. The inherited bind looks
    // up the binding for that layout id.
    return (FragmentSelectLocationV2Binding)bind(component, view, R.layout.fragment_select_location_v2);
  }
}
