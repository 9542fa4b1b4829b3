/*
 * Declares the data-binding base for the fragment_select_location_map layout, holding seven views:
 * a map container, a search view, a floating action button, a card list, a title, a close icon and
 * the root ConstraintLayout. Its static inflate and bind methods pass the work to ViewDataBinding,
 * which picks the concrete binding for the layout. The overloads without a component fill in
 * DataBindingUtil's default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.labs.merlinbirdid.app.R;

public abstract class FragmentSelectLocationMapBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cards;

  @NonNull
  public final FloatingActionButton fabMyLocation;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final SearchView search;

  /**
   * The view arguments arrive already resolved by a subclass. _localFieldCount is passed up so
   * ViewDataBinding can size its tracking of observable fields.
   */
  protected FragmentSelectLocationMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView cards, FloatingActionButton fabMyLocation,
      ImageView iconClose, FragmentContainerView mapContainer, ConstraintLayout rootLayout,
      TextView screenTitle, SearchView search) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cards = cards;
    this.fabMyLocation = fabMyLocation;
    this.iconClose = iconClose;
    this.mapContainer = mapContainer;
    this.rootLayout = rootLayout;
    this.screenTitle = screenTitle;
    this.search = search;
  }

  @NonNull
  public static FragmentSelectLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers without a custom DataBindingComponent get
    // the app-wide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_select_location_map under root and returns the binding
    // tied to it, attaching only when attachToRoot is true.
    return ViewDataBinding.<FragmentSelectLocationMapBinding>inflateInternal(inflater, R.layout.fragment_select_location_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectLocationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached; the caller must place it.
    return ViewDataBinding.<FragmentSelectLocationMapBinding>inflateInternal(inflater, R.layout.fragment_select_location_map, null, false, component);
  }

  public static FragmentSelectLocationMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectLocationMapBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static bind(component, view, layoutId) inherited from ViewDataBinding returns the
    // binding for that layout. The cast assumes the view was inflated from
    // fragment_select_location_map.
    return (FragmentSelectLocationMapBinding)bind(component, view, R.layout.fragment_select_location_map);
  }
}
