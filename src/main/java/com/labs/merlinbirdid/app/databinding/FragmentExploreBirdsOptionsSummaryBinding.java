/*
 * Declares the typed views and the four bindable values of the options summary layout, leaving
 * every setter abstract for the implementing class. The getters return the protected fields that
 * the setters fill. Each inflate and bind overload goes through ViewDataBinding with either the
 * default binding component or one supplied to the deprecated overloads, always using
 * R.layout.fragment_explore_birds_options_summary.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.explore.ui.HeaderSummaryAdapter;

public abstract class FragmentExploreBirdsOptionsSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView filterSummary;

  @NonNull
  public final TextView filterSummaryBirds;

  @NonNull
  public final LinearProgressIndicator searchProgress;

  @NonNull
  public final TextView warningHideLifelist;

  /**
   * Bindable fields are written by the subclass setters and read by the getters below.
   */
  @Bindable
  protected HeaderSummaryAdapter mHeader;

  @Bindable
  protected int mItemCount;

  @Bindable
  protected int mLifeListCount;

  @Bindable
  protected boolean mIsLifeListFilter;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the four views are
   * kept as final fields once mapped.
   */
  protected FragmentExploreBirdsOptionsSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView filterSummary, TextView filterSummaryBirds,
      LinearProgressIndicator searchProgress, TextView warningHideLifelist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterSummary = filterSummary;
    this.filterSummaryBirds = filterSummaryBirds;
    this.searchProgress = searchProgress;
    this.warningHideLifelist = warningHideLifelist;
  }

  public abstract void setHeader(@Nullable HeaderSummaryAdapter header);

  @Nullable
  public HeaderSummaryAdapter getHeader() {
    return mHeader;
  }

  public abstract void setItemCount(int itemCount);

  public int getItemCount() {
    return mItemCount;
  }

  public abstract void setLifeListCount(int lifeListCount);

  public int getLifeListCount() {
    return mLifeListCount;
  }

  public abstract void setIsLifeListFilter(boolean isLifeListFilter);

  public boolean getIsLifeListFilter() {
    return mIsLifeListFilter;
  }

  @NonNull
  public static FragmentExploreBirdsOptionsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExploreBirdsOptionsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns its binding, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentExploreBirdsOptionsSummaryBinding>inflateInternal(inflater, R.layout.fragment_explore_birds_options_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExploreBirdsOptionsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExploreBirdsOptionsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller places the returned root itself.
    return ViewDataBinding.<FragmentExploreBirdsOptionsSummaryBinding>inflateInternal(inflater, R.layout.fragment_explore_birds_options_summary, null, false, component);
  }

  @NonNull
  public static FragmentExploreBirdsOptionsSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExploreBirdsOptionsSummaryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must belong to this layout, since the result of the base bind is cast to this type.
    return (FragmentExploreBirdsOptionsSummaryBinding)bind(component, view, R.layout.fragment_explore_birds_options_summary);
  }
}
