/*
 * Holds references to the pack list screen's views: a nested binding for the skeleton layout, a
 * recycler view of packs, a search view and a toolbar. It also holds two bindable Boolean flags,
 * one for missing location and one for missing local packs. The setters are abstract, so a
 * concrete subclass decides how the flags reach the views, while the getters return the last
 * values it stored. Instances come from the inflate overloads or from bind on an inflated pack
 * list view.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.labs.merlinbirdid.app.R;

public abstract class PackListFragmentBinding extends ViewDataBinding {
  /**
   * A child binding rather than a plain view, so its own views are reached through it.
   */
  @NonNull
  public final PackListSkeletonBinding packListSkeleton;

  @NonNull
  public final RecyclerView packs;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SearchView search;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Boxed Boolean, so until a caller sets it, null is a third value alongside true and false.
   */
  @Bindable
  protected Boolean mNoLocation;

  @Bindable
  protected Boolean mNoLocalPacks;

  /**
   * The views and the nested skeleton binding are passed in already located and are stored once.
   * The local field count goes straight to the base class.
   */
  protected PackListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PackListSkeletonBinding packListSkeleton, RecyclerView packs, LinearLayout rootLayout,
      SearchView search, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packListSkeleton = packListSkeleton;
    this.packs = packs;
    this.rootLayout = rootLayout;
    this.search = search;
    this.toolbar = toolbar;
  }

  public abstract void setNoLocation(@Nullable Boolean noLocation);

  @Nullable
  public Boolean getNoLocation() {
    return mNoLocation;
  }

  public abstract void setNoLocalPacks(@Nullable Boolean noLocalPacks);

  @Nullable
  public Boolean getNoLocalPacks() {
    return mNoLocalPacks;
  }

  /**
   * Uses the default binding component. attachToRoot chooses between adding the inflated root to
   * root and only taking layout parameters from it.
   */
  @NonNull
  public static PackListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static PackListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PackListFragmentBinding>inflateInternal(inflater, R.layout.pack_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PackListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static PackListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PackListFragmentBinding>inflateInternal(inflater, R.layout.pack_list_fragment, null, false, component);
  }

  public static PackListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static PackListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PackListFragmentBinding)bind(component, view, R.layout.pack_list_fragment);
  }
}
