/*
 * Abstract data-binding base for the pack_bird_list_item layout. It exposes the common-name and
 * scientific-name TextViews and one bindable variable, item, of type BirdListItemDto. The subclass
 * chosen by the data binding library implements setItem, while getItem reads the shared mItem
 * field. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.details.BirdListItemDto;

public abstract class PackBirdListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView commonName;

  @NonNull
  public final TextView scientificName;

  @Bindable
  protected BirdListItemDto mItem;

  protected PackBirdListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commonName, TextView scientificName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonName = commonName;
    this.scientificName = scientificName;
  }

  /**
   * Left abstract so the concrete subclass can store the item and schedule the text views to be
   * refreshed.
   */
  public abstract void setItem(@Nullable BirdListItemDto item);

  @Nullable
  public BirdListItemDto getItem() {
    // Returns null until setItem has been called with a value.
    return mItem;
  }

  @NonNull
  public static PackBirdListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PackBirdListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so every overload inflates pack_bird_list_item; root and
    // attachToRoot are passed straight through.
    return ViewDataBinding.<PackBirdListItemBinding>inflateInternal(inflater, R.layout.pack_bird_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PackBirdListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PackBirdListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload never attaches, so the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<PackBirdListItemBinding>inflateInternal(inflater, R.layout.pack_bird_list_item, null, false, component);
  }

  public static PackBirdListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PackBirdListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from pack_bird_list_item, so that the library returns
    // this binding type for it.
    return (PackBirdListItemBinding)bind(component, view, R.layout.pack_bird_list_item);
  }
}
