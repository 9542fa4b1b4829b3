/*
 * Declares the data-binding API for the life-list suggestions screen. It exposes a grid, three
 * included sub-layout bindings (error, loading, location error), a location icon, and title and
 * subtitle text. Two bindable inputs drive the text: the life-list count and a location string.
 * Setters are abstract, and the library-chosen concrete class for
 * `R.layout.fragment_life_list_suggestions` implements them and performs the view updates. Static
 * `inflate` and `bind` delegate to `ViewDataBinding` with that layout id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;

public abstract class FragmentLifeListSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView grid;

  /**
   * Typed nested bindings rather than raw views, so callers reach the included layouts' children
   * directly.
   */
  @NonNull
  public final IncludeLifeListSuggestionsErrorBinding includeError;

  @NonNull
  public final FragmentClassicIdProgressBinding includeLoading;

  @NonNull
  public final IncludeLifeListSuggestionsLocationErrorBinding includeLocationError;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Input that selects the title wording in the concrete binding. It defaults to 0 until set.
   */
  @Bindable
  protected int mLifeListCount;

  /**
   * Nullable input. When null, the concrete binding hides the location row.
   */
  @Bindable
  protected String mLocation;

  /**
   * `_localFieldCount` is the number of observable fields the base class tracks, passed unchanged
   * to `ViewDataBinding`.
   */
  protected FragmentLifeListSuggestionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView grid, IncludeLifeListSuggestionsErrorBinding includeError,
      FragmentClassicIdProgressBinding includeLoading,
      IncludeLifeListSuggestionsLocationErrorBinding includeLocationError, ImageView locationIcon,
      TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grid = grid;
    this.includeError = includeError;
    this.includeLoading = includeLoading;
    this.includeLocationError = includeLocationError;
    this.locationIcon = locationIcon;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Implementations must record the value and request a rebind, or the title will not change.
   */
  public abstract void setLifeListCount(int lifeListCount);

  public int getLifeListCount() {
    return mLifeListCount;
  }

  public abstract void setLocation(@Nullable String location);

  @Nullable
  public String getLocation() {
    return mLocation;
  }

  @NonNull
  public static FragmentLifeListSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app's default component, which may be null if none is registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifeListSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates and binds in one call, producing the concrete subclass registered for this layout
    // id.
    return ViewDataBinding.<FragmentLifeListSuggestionsBinding>inflateInternal(inflater, R.layout.fragment_life_list_suggestions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLifeListSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifeListSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLifeListSuggestionsBinding>inflateInternal(inflater, R.layout.fragment_life_list_suggestions, null, false, component);
  }

  @NonNull
  public static FragmentLifeListSuggestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifeListSuggestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class, so the view must come from this same layout.
    return (FragmentLifeListSuggestionsBinding)bind(component, view, R.layout.fragment_life_list_suggestions);
  }
}
