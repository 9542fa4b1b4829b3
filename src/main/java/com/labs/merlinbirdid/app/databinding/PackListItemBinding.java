/*
 * Base data-binding class for one pack list item. It holds the item's five views and the bindable
 * isInstalled value, which subclasses apply through setIsInstalled. Each static inflate and bind
 * overload ends in ViewDataBinding with R.layout.pack_list_item, and the overloads without a
 * component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class PackListItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Nullable: PackListItemBindingImpl unboxes it with safeUnbox, so null is handled as false
   * there.
   */
  @Bindable
  protected Boolean mIsInstalled;

  /**
   * Subclasses pass in the views after mapping them from the inflated root; the base keeps the
   * binding component, root and local field count.
   */
  protected PackListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier1, Barrier barrier2, TextView statusText, ImageView thumbnail,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.statusText = statusText;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  public abstract void setIsInstalled(@Nullable Boolean isInstalled);

  @Nullable
  public Boolean getIsInstalled() {
    return mIsInstalled;
  }

  @NonNull
  public static PackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated item is added to root, so root must then be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PackListItemBinding>inflateInternal(inflater, R.layout.pack_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false the view comes back unattached, ready for the
    // caller to add it.
    return ViewDataBinding.<PackListItemBinding>inflateInternal(inflater, R.layout.pack_list_item, null, false, component);
  }

  public static PackListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PackListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, and the cast holds when view was inflated from
    // pack_list_item.
    return (PackListItemBinding)bind(component, view, R.layout.pack_list_item);
  }
}
