/*
 * Declares the data-binding holder for the detailview_item layout: thirteen typed views, two
 * nested bindings for included layouts and six boolean binding variables. The getters read the
 * protected fields directly, while the setters are abstract so a subclass can mark which
 * expressions are stale and schedule a rebind. The static inflate and bind methods all resolve to
 * ViewDataBinding helpers with the detailview_item layout id, using the default DataBindingUtil
 * component unless one is passed in.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public abstract class DetailviewItemBinding extends ViewDataBinding {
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
   * Holders for the two included layouts; these are separate bindings with their own pending
   * state, not plain views.
   */
  @NonNull
  public final IncludeSpeciesNameSectionBinding includeBirdNameSection;

  @NonNull
  public final IncludeBotdBannerBinding includeBotdBanner;

  @NonNull
  public final MaterialButton info;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final MaterialButton sound;

  @NonNull
  public final TextView tagLifelist;

  @NonNull
  public final TextView tagRare;

  @NonNull
  public final TextView tagUncommon;

  @NonNull
  public final LinearLayout tags;

  @NonNull
  public final MaterialButton timb;

  /**
   * Backing fields for the binding variables; subclasses write them in the setters and read them
   * when rebinding, and the getters below return them unchanged.
   */
  @Bindable
  protected boolean mShowScientificName;

  @Bindable
  protected boolean mIsPlaying;

  @Bindable
  protected boolean mIsRare;

  @Bindable
  protected boolean mIsUncommon;

  @Bindable
  protected boolean mIsBotd;

  @Bindable
  protected boolean mIsBotdObserved;

  /**
   * DetailviewItemBindingImpl passes 2 as _localFieldCount, one slot per included binding,
   * matching the two cases it handles in onFieldChange.
   */
  protected DetailviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 carousel, TextView carouselCaption, ConstraintLayout carouselFrame,
      TextView carouselSequence, TextView description,
      IncludeSpeciesNameSectionBinding includeBirdNameSection,
      IncludeBotdBannerBinding includeBotdBanner, MaterialButton info, TextView scientificName,
      MaterialButton sound, TextView tagLifelist, TextView tagRare, TextView tagUncommon,
      LinearLayout tags, MaterialButton timb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carousel = carousel;
    this.carouselCaption = carouselCaption;
    this.carouselFrame = carouselFrame;
    this.carouselSequence = carouselSequence;
    this.description = description;
    this.includeBirdNameSection = includeBirdNameSection;
    this.includeBotdBanner = includeBotdBanner;
    this.info = info;
    this.scientificName = scientificName;
    this.sound = sound;
    this.tagLifelist = tagLifelist;
    this.tagRare = tagRare;
    this.tagUncommon = tagUncommon;
    this.tags = tags;
    this.timb = timb;
  }

  /**
   * Abstract so the implementation can, besides storing the value, flag it dirty and request a
   * rebind; the plain getter needs no such work.
   */
  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  public abstract void setIsPlaying(boolean isPlaying);

  public boolean getIsPlaying() {
    return mIsPlaying;
  }

  public abstract void setIsRare(boolean isRare);

  public boolean getIsRare() {
    return mIsRare;
  }

  public abstract void setIsUncommon(boolean isUncommon);

  public boolean getIsUncommon() {
    return mIsUncommon;
  }

  public abstract void setIsBotd(boolean isBotd);

  public boolean getIsBotd() {
    return mIsBotd;
  }

  public abstract void setIsBotdObserved(boolean isBotdObserved);

  public boolean getIsBotdObserved() {
    return mIsBotdObserved;
  }

  @NonNull
  public static DetailviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component from DataBindingUtil; both
    // end in inflateInternal with the detailview_item layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DetailviewItemBinding>inflateInternal(inflater, R.layout.detailview_item, root, attachToRoot, component);
  }

  @NonNull
  public static DetailviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parented form with a null root and no attaching, so the result has no parent
    // layout parameters.
    return ViewDataBinding.<DetailviewItemBinding>inflateInternal(inflater, R.layout.detailview_item, null, false, component);
  }

  @NonNull
  public static DetailviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailviewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view by the layout id; the cast assumes the view was
    // built from detailview_item.
    return (DetailviewItemBinding)bind(component, view, R.layout.detailview_item);
  }
}
