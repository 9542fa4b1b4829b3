/*
 * Declares the data-binding contract for the species_account_shimmer layout: four public views
 * (two TextViews and two ShimmerFrameLayouts) and one bindable flag, isLitePackPending. The setter
 * is abstract, so a subclass stores the flag and schedules the rebind, while the getter reads the
 * protected field. All inflate and bind overloads end in ViewDataBinding's inflateInternal or bind
 * with this layout ID, using DataBindingUtil's default component when none is given.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.labs.merlinbirdid.app.R;

public abstract class SpeciesAccountShimmerBinding extends ViewDataBinding {
  @NonNull
  public final TextView range;

  @NonNull
  public final ShimmerFrameLayout shimmerRange;

  @NonNull
  public final ShimmerFrameLayout shimmerSounds;

  @NonNull
  public final TextView sounds;

  /**
   * Backs getIsLitePackPending; the subclass setter assigns it before requesting a rebind.
   */
  @Bindable
  protected boolean mIsLitePackPending;

  /**
   * The four views are stored in this parameter order; a subclass that swapped two arguments of
   * the same type would bind the wrong widgets, since the casts only check type.
   */
  protected SpeciesAccountShimmerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView range, ShimmerFrameLayout shimmerRange,
      ShimmerFrameLayout shimmerSounds, TextView sounds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.range = range;
    this.shimmerRange = shimmerRange;
    this.shimmerSounds = shimmerSounds;
    this.sounds = sounds;
  }

  public abstract void setIsLitePackPending(boolean isLitePackPending);

  public boolean getIsLitePackPending() {
    return mIsLitePackPending;
  }

  @NonNull
  public static SpeciesAccountShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.species_account_shimmer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SpeciesAccountShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by ID and returns its binding, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<SpeciesAccountShimmerBinding>inflateInternal(inflater, R.layout.species_account_shimmer, root, attachToRoot, component);
  }

  @NonNull
  public static SpeciesAccountShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.species_account_shimmer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SpeciesAccountShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpeciesAccountShimmerBinding>inflateInternal(inflater, R.layout.species_account_shimmer, null, false, component);
  }

  public static SpeciesAccountShimmerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static SpeciesAccountShimmerBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns a general ViewDataBinding, so the result is cast to this layout's binding type.
    return (SpeciesAccountShimmerBinding)bind(component, view, R.layout.species_account_shimmer);
  }
}
