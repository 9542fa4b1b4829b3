/*
 * Describes the species account screen's bound layout: final references to its views and to five
 * included-layout bindings, plus one bindable species account that a concrete subclass turns into
 * view state. The inflate overloads build R.layout.fragment_species_account through the
 * data-binding runtime, and the bind overloads wrap a view tree that is already inflated. Both
 * routes return the binding the runtime creates for that layout, cast to this type. Callers then
 * pass the account to setSpeciesAccount and read it back with getSpeciesAccount.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daasuu.bl.BubbleLayout;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;
import edu.nornedor.birds.merlin.util.view.MerlinCustomToolbar;
import edu.nornedor.birds.merlin.util.view.NestedScrollableHost;

public abstract class FragmentSpeciesAccountBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addBirdPack;

  @NonNull
  public final MaterialButton allSounds;

  @NonNull
  public final BubbleLayout bubbleSaveIt;

  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final TextView carouselCaption;

  @NonNull
  public final ConstraintLayout carouselFrame;

  @NonNull
  public final TextView carouselSequence;

  @NonNull
  public final TextView description;

  /**
   * The include fields hold child bindings rather than views; the subclass feeds them values such
   * as the common name or install state, and their own views are reached through each binding.
   */
  @NonNull
  public final IncludeSpeciesNameSectionBinding includeBirdNameSection;

  @NonNull
  public final IncludeBotdBannerBinding includeBotdBanner;

  @NonNull
  public final IncludeNonInstalledBirdImageFrameBinding includeNonInstalledBirdImageFrame;

  @NonNull
  public final IncludeRangeBinding includeRange;

  @NonNull
  public final IncludeTimbBinding includeTimb;

  @NonNull
  public final MerlinCustomToolbar merlinToolbar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final NestedScrollableHost nestedScrollableHost;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final RecyclerView soundList;

  @NonNull
  public final TextView sounds;

  @NonNull
  public final TextView tagLifelist;

  @NonNull
  public final TextView tagRare;

  @NonNull
  public final TextView tagUncommon;

  @NonNull
  public final LinearLayout tags;

  @Bindable
  protected SpeciesAccountData mSpeciesAccount;

  /**
   * The subclass looks every view up before calling this and passes them in this fixed order;
   * _localFieldCount tells the base class how many observed fields it tracks.
   */
  protected FragmentSpeciesAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton addBirdPack, MaterialButton allSounds,
      BubbleLayout bubbleSaveIt, ViewPager2 carousel, TextView carouselCaption,
      ConstraintLayout carouselFrame, TextView carouselSequence, TextView description,
      IncludeSpeciesNameSectionBinding includeBirdNameSection,
      IncludeBotdBannerBinding includeBotdBanner,
      IncludeNonInstalledBirdImageFrameBinding includeNonInstalledBirdImageFrame,
      IncludeRangeBinding includeRange, IncludeTimbBinding includeTimb,
      MerlinCustomToolbar merlinToolbar, NestedScrollView nestedScrollView,
      NestedScrollableHost nestedScrollableHost, TextView scientificName, RecyclerView soundList,
      TextView sounds, TextView tagLifelist, TextView tagRare, TextView tagUncommon,
      LinearLayout tags) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBirdPack = addBirdPack;
    this.allSounds = allSounds;
    this.bubbleSaveIt = bubbleSaveIt;
    this.carousel = carousel;
    this.carouselCaption = carouselCaption;
    this.carouselFrame = carouselFrame;
    this.carouselSequence = carouselSequence;
    this.description = description;
    this.includeBirdNameSection = includeBirdNameSection;
    this.includeBotdBanner = includeBotdBanner;
    this.includeNonInstalledBirdImageFrame = includeNonInstalledBirdImageFrame;
    this.includeRange = includeRange;
    this.includeTimb = includeTimb;
    this.merlinToolbar = merlinToolbar;
    this.nestedScrollView = nestedScrollView;
    this.nestedScrollableHost = nestedScrollableHost;
    this.scientificName = scientificName;
    this.soundList = soundList;
    this.sounds = sounds;
    this.tagLifelist = tagLifelist;
    this.tagRare = tagRare;
    this.tagUncommon = tagUncommon;
    this.tags = tags;
  }

  /**
   * Implementations store the value and schedule a rebind, so the views change when pending
   * bindings run, not during this call; null is accepted.
   */
  public abstract void setSpeciesAccount(@Nullable SpeciesAccountData speciesAccount);

  @Nullable
  public SpeciesAccountData getSpeciesAccount() {
    // Returns the last value given to setSpeciesAccount, or null if none has been set.
    return mSpeciesAccount;
  }

  @NonNull
  public static FragmentSpeciesAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which stays null unless the
    // app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeciesAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, adding it only when attachToRoot is true, and
    // returns the binding built for it.
    return ViewDataBinding.<FragmentSpeciesAccountBinding>inflateInternal(inflater, R.layout.fragment_species_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpeciesAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpeciesAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view comes back detached and its layout
    // parameters aren't resolved against any parent.
    return ViewDataBinding.<FragmentSpeciesAccountBinding>inflateInternal(inflater, R.layout.fragment_species_account, null, false, component);
  }

  public static FragmentSpeciesAccountBinding bind(@NonNull View view) {
    // Binds with the default component; the view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpeciesAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding to build for the view; the cast relies on that
    // being this layout's binding.
    return (FragmentSpeciesAccountBinding)bind(component, view, R.layout.fragment_species_account);
  }
}
