/*
 * Declares the typed views and two bindable properties of the explore-birds screen, and the static
 * entry points that inflate or attach its layout. The inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout, and the bind overloads end in the base bind,
 * which create the concrete subclass that fills these fields. The header adapter and progress flag
 * are stored in protected fields that the abstract setters are left to implement. The getters read
 * those fields directly.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.explore.ui.HeaderSummaryAdapter;
import edu.nornedor.birds.merlin.explore.ui.view.FastScrollerView;

/**
 * Data binding for fragment_explore_birds.xml. The layout is bound by FragmentExploreBirdsBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/fragment_explore_birds_0".
 */
public abstract class FragmentExploreBirdsBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once by the constructor from the views found in the inflated
   * layout.
   */
  @NonNull
  public final MaterialButton adjustFilters;

  /**
   * One of two FastScrollerView fields. The other is familyFastScroller, and each is typed
   * separately so callers can reach them individually.
   */
  @NonNull
  public final FastScrollerView alphabetFastScroller;

  /**
   * One of three RecyclerView fields, alongside familyRecyclerView and mostLikelyRecyclerView.
   */
  @NonNull
  public final RecyclerView alphabetRecyclerView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout emptyList;

  @NonNull
  public final FastScrollerView familyFastScroller;

  @NonNull
  public final RecyclerView familyRecyclerView;

  /**
   * Typed as a plain TextView and kept apart from fastScrollerOverlay, a FrameLayout.
   */
  @NonNull
  public final TextView fastScrollerLabel;

  @NonNull
  public final FrameLayout fastScrollerOverlay;

  @NonNull
  public final FloatingActionButton hereNow;

  @NonNull
  public final RecyclerView mostLikelyRecyclerView;

  /**
   * A LinearProgressIndicator field. mIsProgress is a separate bindable boolean, so nothing in
   * this class links the two.
   */
  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @Bindable
  protected HeaderSummaryAdapter mHeader;

  /**
   * Bindable boolean that defaults to false until set.
   */
  @Bindable
  protected boolean mIsProgress;

  /**
   * The view arguments arrive in the same order as the fields are declared. A subclass must pass
   * them in that order, or a view would land in the wrong field or fail its cast.
   */
  protected FragmentExploreBirdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton adjustFilters,
      FastScrollerView alphabetFastScroller,
      RecyclerView alphabetRecyclerView,
      AppBarLayout appBar,
      CollapsingToolbarLayout collapsingToolbar,
      CoordinatorLayout coordinator,
      LinearLayout emptyList,
      FastScrollerView familyFastScroller,
      RecyclerView familyRecyclerView,
      TextView fastScrollerLabel,
      FrameLayout fastScrollerOverlay,
      FloatingActionButton hereNow,
      RecyclerView mostLikelyRecyclerView,
      LinearProgressIndicator progress,
      SearchView search,
      TextView subtitle,
      MaterialToolbar toolbar) {
    // _localFieldCount is the number of observable fields the concrete binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.adjustFilters = adjustFilters;
    this.alphabetFastScroller = alphabetFastScroller;
    this.alphabetRecyclerView = alphabetRecyclerView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.emptyList = emptyList;
    this.familyFastScroller = familyFastScroller;
    this.familyRecyclerView = familyRecyclerView;
    this.fastScrollerLabel = fastScrollerLabel;
    this.fastScrollerOverlay = fastScrollerOverlay;
    this.hereNow = hereNow;
    this.mostLikelyRecyclerView = mostLikelyRecyclerView;
    this.progress = progress;
    this.search = search;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so storing the adapter and any rebind it triggers depend on the concrete binding.
   */
  public abstract void setHeader(@Nullable HeaderSummaryAdapter header);

  @Nullable
  public HeaderSummaryAdapter getHeader() {
    // Returns the stored field as is, which is null if no header was ever set.
    return mHeader;
  }

  /**
   * Implemented by the concrete binding. getIsProgress only reads mIsProgress back.
   */
  public abstract void setIsProgress(boolean isProgress);

  public boolean getIsProgress() {
    return mIsProgress;
  }

  @NonNull
  public static FragmentExploreBirdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentExploreBirdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class picks the binding registered for this layout resource. With attachToRoot
    // true, the inflated tree is added to root.
    return ViewDataBinding.<FragmentExploreBirdsBinding>inflateInternal(inflater, R.layout.fragment_explore_birds, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExploreBirdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentExploreBirdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, leaving placement to the caller.
    return ViewDataBinding.<FragmentExploreBirdsBinding>inflateInternal(inflater, R.layout.fragment_explore_birds, null, false, component);
  }

  public static FragmentExploreBirdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentExploreBirdsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this layout's binding type.
    return (FragmentExploreBirdsBinding)bind(component, view, R.layout.fragment_explore_birds);
  }
}
