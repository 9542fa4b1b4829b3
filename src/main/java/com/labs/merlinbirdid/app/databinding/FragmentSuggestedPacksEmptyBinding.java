/*
 * Declares the views and the bindable suggested pack of the empty-state suggested packs layout,
 * leaving setSuggestedPack to a subclass. Every static inflate and bind overload ends in one of
 * the two ViewDataBinding entry points for R.layout.fragment_suggested_packs_empty. Overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;

@SuppressWarnings("unchecked")
public abstract class FragmentSuggestedPacksEmptyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final TextView title;

  /**
   * Read back by getSuggestedPack. This class never assigns it, so it stays null until a subclass
   * does.
   */
  @Bindable
  protected PackDto mSuggestedPack;

  /**
   * Stores the views found when the layout was bound. _localFieldCount is forwarded to
   * ViewDataBinding as the number of observable fields the subclass tracks.
   */
  protected FragmentSuggestedPacksEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout frame, TextView info, ImageView logo,
      MaterialButton next, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.info = info;
    this.logo = logo;
    this.next = next;
    this.title = title;
  }

  public abstract void setSuggestedPack(@Nullable PackDto suggestedPack);

  @Nullable
  public PackDto getSuggestedPack() {
    return mSuggestedPack;
  }

  @NonNull
  public static FragmentSuggestedPacksEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the two-argument component overload, which inflates with no parent and does not
    // attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSuggestedPacksEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuggestedPacksEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag, and returns its
    // binding cast to this type.
    return ViewDataBinding.<FragmentSuggestedPacksEmptyBinding>inflateInternal(inflater, R.layout.fragment_suggested_packs_empty, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSuggestedPacksEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuggestedPacksEmptyBinding>inflateInternal(inflater, R.layout.fragment_suggested_packs_empty, null, false, component);
  }

  public static FragmentSuggestedPacksEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuggestedPacksEmptyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view was inflated from
    // fragment_suggested_packs_empty.
    return (FragmentSuggestedPacksEmptyBinding)bind(component, view, R.layout.fragment_suggested_packs_empty);
  }
}
