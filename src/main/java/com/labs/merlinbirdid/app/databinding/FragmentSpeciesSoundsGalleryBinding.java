/*
 * Gives typed access to the toolbar, sounds list and apply button of the species sounds gallery
 * layout, and holds the species account value that the layout binds. Every inflate overload ends
 * in inflateInternal with this layout's id, and the shorter ones pass the default binding
 * component. The bind overloads cast the base class's result for a view that is already inflated.
 * The three view fields are final and set once in the constructor, so the implementing class must
 * find all three views before calling it. The species account field is left for that class's
 * setter to fill and report.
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
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

/**
 * Data binding for fragment_species_sounds_gallery.xml. The layout is bound by FragmentSpeciesSoundsGalleryBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/fragment_species_sounds_gallery_0".
 */
public abstract class FragmentSpeciesSoundsGalleryBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar galleryToolbar;

  @NonNull
  public final RecyclerView sounds;

  @NonNull
  public final MaterialButton apply;

  @Bindable
  protected SpeciesAccountData mSpeciesAccount;

  /**
   * _localFieldCount is the number of observed fields the implementing class tracks. The three
   * views must arrive already found in the inflated root.
   */
  protected FragmentSpeciesSoundsGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar galleryToolbar,
      RecyclerView sounds,
      MaterialButton apply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryToolbar = galleryToolbar;
    this.sounds = sounds;
    this.apply = apply;
  }

  /**
   * Implementations record the value for the next binding pass. Null is accepted.
   */
  public abstract void setSpeciesAccount(@Nullable SpeciesAccountData speciesAccount);

  @Nullable
  public SpeciesAccountData getSpeciesAccount() {
    return mSpeciesAccount;
  }

  @NonNull
  public static FragmentSpeciesSoundsGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so it gives the same result as the four-argument form called
    // with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSpeciesSoundsGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic call returns the binding typed to this class. That holds only if the layout id
    // maps to a subclass of it.
    return ViewDataBinding.<FragmentSpeciesSoundsGalleryBinding>inflateInternal(inflater, R.layout.fragment_species_sounds_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeciesSoundsGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSpeciesSoundsGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root takes no layout parameters from a parent until the
    // caller adds it somewhere.
    return ViewDataBinding.<FragmentSpeciesSoundsGalleryBinding>inflateInternal(inflater, R.layout.fragment_species_sounds_gallery, null, false, component);
  }

  public static FragmentSpeciesSoundsGalleryBinding bind(@NonNull View view) {
    // For a view inflated earlier from this layout. The default component is filled in as in
    // inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentSpeciesSoundsGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the view, and the cast
    // narrows it to this type.
    return (FragmentSpeciesSoundsGalleryBinding)bind(component, view, R.layout.fragment_species_sounds_gallery);
  }
}
