/*
 * Declares the species range detail screen's toolbar, map ViewPager2, nested legend binding and
 * one bindable variable, speciesAccount. The setter is abstract;
 * FragmentSpeciesRangeDetailBindingImpl stores the value, sets a dirty bit and requests a rebind.
 * During a binding pass the implementation shows the account's common name as the toolbar title.
 * The static inflate and bind methods pass the layout id and a binding component to
 * ViewDataBinding, which creates the concrete class.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

/**
 * Data binding for fragment_species_range_detail.xml. The layout is bound by FragmentSpeciesRangeDetailBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/fragment_species_range_detail_0".
 */
public abstract class FragmentSpeciesRangeDetailBinding extends ViewDataBinding {
  /**
   * The implementation sets this toolbar's title from the account's common name.
   */
  @NonNull
  public final MaterialToolbar galleryToolbar;

  @NonNull
  public final ViewPager2 mapsViewpager;

  /**
   * Built by IncludeRangeLegendBinding.bind on the view with id include_range_legend.
   */
  @NonNull
  public final IncludeRangeLegendBinding includeRangeLegend;

  /**
   * Read by the getter and by the implementation's binding pass. It stays null until the setter
   * runs.
   */
  @Bindable
  protected SpeciesAccountData mSpeciesAccount;

  /**
   * _localFieldCount is the count of observable fields tracked. The implementation passes 0.
   */
  protected FragmentSpeciesRangeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar galleryToolbar,
      ViewPager2 mapsViewpager,
      IncludeRangeLegendBinding includeRangeLegend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryToolbar = galleryToolbar;
    this.mapsViewpager = mapsViewpager;
    this.includeRangeLegend = includeRangeLegend;
  }

  /**
   * Implementations set a dirty bit and schedule a rebind, so the toolbar title changes on the
   * next pass.
   */
  public abstract void setSpeciesAccount(@Nullable SpeciesAccountData speciesAccount);

  @Nullable
  public SpeciesAccountData getSpeciesAccount() {
    return mSpeciesAccount;
  }

  @NonNull
  public static FragmentSpeciesRangeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSpeciesRangeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root and attaches only when attachToRoot is true. The binding class is chosen
    // from the layout id.
    return ViewDataBinding.<FragmentSpeciesRangeDetailBinding>inflateInternal(inflater, R.layout.fragment_species_range_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeciesRangeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSpeciesRangeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeciesRangeDetailBinding>inflateInternal(inflater, R.layout.fragment_species_range_detail, null, false, component);
  }

  /**
   * Intended for a view already inflated from fragment_species_range_detail.
   */
  public static FragmentSpeciesRangeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentSpeciesRangeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the binding resolved for this layout id to be a subclass of this type.
    return (FragmentSpeciesRangeDetailBinding)bind(component, view, R.layout.fragment_species_range_detail);
  }
}
