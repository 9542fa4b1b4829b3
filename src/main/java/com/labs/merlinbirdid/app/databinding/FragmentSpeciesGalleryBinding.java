/*
 * Declares the gallery screen's bound layout: a toolbar, a RecyclerView named photos, an included
 * binding, and a bindable species account that a concrete subclass applies. The inflate overloads
 * build it from R.layout.fragment_species_gallery through the data-binding runtime, and the bind
 * overloads wrap an already inflated tree. Both return the runtime's binding cast to this type,
 * using the default component unless one is passed.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

public abstract class FragmentSpeciesGalleryBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar galleryToolbar;

  /**
   * A child binding, not a view; its own views are reached through it.
   */
  @NonNull
  public final IncludeTimbBinding includeTimb;

  @NonNull
  public final RecyclerView photos;

  /**
   * Null until setSpeciesAccount is called on the subclass; getSpeciesAccount returns it as it is.
   */
  @Bindable
  protected SpeciesAccountData mSpeciesAccount;

  protected FragmentSpeciesGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialToolbar galleryToolbar, IncludeTimbBinding includeTimb,
      RecyclerView photos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryToolbar = galleryToolbar;
    this.includeTimb = includeTimb;
    this.photos = photos;
  }

  /**
   * Implementations decide how the account reaches the views; null is accepted.
   */
  public abstract void setSpeciesAccount(@Nullable SpeciesAccountData speciesAccount);

  @Nullable
  public SpeciesAccountData getSpeciesAccount() {
    return mSpeciesAccount;
  }

  @NonNull
  public static FragmentSpeciesGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeciesGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeciesGalleryBinding>inflateInternal(inflater, R.layout.fragment_species_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeciesGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeciesGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root comes back detached.
    return ViewDataBinding.<FragmentSpeciesGalleryBinding>inflateInternal(inflater, R.layout.fragment_species_gallery, null, false, component);
  }

  public static FragmentSpeciesGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpeciesGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding built for the view; the cast assumes it is this layout's
    // binding.
    return (FragmentSpeciesGalleryBinding)bind(component, view, R.layout.fragment_species_gallery);
  }
}
