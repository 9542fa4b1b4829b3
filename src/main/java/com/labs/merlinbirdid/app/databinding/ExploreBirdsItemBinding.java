/*
 * Declares the typed view holder for one explore-birds list item: seven child views as public
 * fields plus one bindable boolean, mIsBotd. Its setter is abstract, so a subclass applies the
 * value to the views. Every inflate and bind overload targets the explore_birds_item layout. The
 * shorter overloads pass DataBindingUtil's default component, and the deprecated ones let the
 * caller supply one.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.widget.barchart.YearBarchartView;

public abstract class ExploreBirdsItemBinding extends ViewDataBinding {
  @NonNull
  public final YearBarchartView barchart;

  @NonNull
  public final TextView botdLabel;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final ConstraintLayout textContainer;

  @NonNull
  public final TextView tvCommonName;

  @NonNull
  public final TextView tvScientificName;

  /**
   * Backing value for the bindable isBotd property, read through getIsBotd. It is written by the
   * subclass's setIsBotd, which also schedules the views to refresh.
   */
  @Bindable
  protected boolean mIsBotd;

  /**
   * The local field count tells the base class how many observable fields to track; the subclass
   * in this document passes 0.
   */
  protected ExploreBirdsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YearBarchartView barchart, TextView botdLabel, LinearLayout itemRoot,
      ShapeableImageView ivThumbnail, ConstraintLayout textContainer, TextView tvCommonName,
      TextView tvScientificName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barchart = barchart;
    this.botdLabel = botdLabel;
    this.itemRoot = itemRoot;
    this.ivThumbnail = ivThumbnail;
    this.textContainer = textContainer;
    this.tvCommonName = tvCommonName;
    this.tvScientificName = tvScientificName;
  }

  public abstract void setIsBotd(boolean IsBotd);

  public boolean getIsBotd() {
    return mIsBotd;
  }

  @NonNull
  public static ExploreBirdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the view gets root's layout params but is not added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExploreBirdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ExploreBirdsItemBinding>inflateInternal(inflater, R.layout.explore_birds_item, root, attachToRoot, component);
  }

  @NonNull
  public static ExploreBirdsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExploreBirdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is created detached and without parent layout params.
    return ViewDataBinding.<ExploreBirdsItemBinding>inflateInternal(inflater, R.layout.explore_birds_item, null, false, component);
  }

  public static ExploreBirdsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExploreBirdsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the base bind which binding to create for view, and the result is cast
    // to this type.
    return (ExploreBirdsItemBinding)bind(component, view, R.layout.explore_birds_item);
  }
}
