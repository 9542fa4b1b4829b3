/*
 * Data-binding class for the other-region header layout. It exposes only the packListHeader
 * TextView and declares no bindable variables. Each inflate and bind overload routes to
 * ViewDataBinding with R.layout.pack_list_other_region, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class PackListOtherRegionBinding extends ViewDataBinding {
  @NonNull
  public final TextView packListHeader;

  /**
   * The subclass passes the header TextView after mapping it from the inflated root.
   */
  protected PackListOtherRegionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView packListHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packListHeader = packListHeader;
  }

  @NonNull
  public static PackListOtherRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PackListOtherRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the header is added to root, which must then be non-null.
    return ViewDataBinding.<PackListOtherRegionBinding>inflateInternal(inflater, R.layout.pack_list_other_region, root, attachToRoot, component);
  }

  @NonNull
  public static PackListOtherRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PackListOtherRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a view that is not yet attached, leaving the
    // caller to add it.
    return ViewDataBinding.<PackListOtherRegionBinding>inflateInternal(inflater, R.layout.pack_list_other_region, null, false, component);
  }

  public static PackListOtherRegionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PackListOtherRegionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when view was inflated from pack_list_other_region.
    return (PackListOtherRegionBinding)bind(component, view, R.layout.pack_list_other_region);
  }
}
