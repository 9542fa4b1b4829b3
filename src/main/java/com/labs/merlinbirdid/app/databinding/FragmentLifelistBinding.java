/*
 * Declares the abstract binding for the life list screen, with public final references to its app
 * bar, toolbar, two RecyclerViews, progress indicator, scrim and two nested bindings, plus four
 * bindable state values. Concrete subclasses implement the setters and decide which values
 * propagate into views, while the getters here only read the protected fields. Every static
 * inflate and bind overload resolves to ViewDataBinding.inflateInternal or bind with the
 * fragment_lifelist layout, using DataBindingUtil's default component when none is given.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public abstract class FragmentLifelistBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Binding for an included layout, so its views are reached through this object rather than
   * directly as fields here.
   */
  @NonNull
  public final LifelistSubtitleBinding includeSubtitle;

  @NonNull
  public final LifeListModalBinding lifeListModal;

  @NonNull
  public final RecyclerView lifelist;

  @NonNull
  public final LinearProgressIndicator loading;

  @NonNull
  public final View scrim;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Backing fields for the four bindable properties; subclass setters assign them and the getters
   * below return them directly.
   */
  @Bindable
  protected int mCount;

  @Bindable
  protected boolean mIsSearch;

  @Bindable
  protected boolean mIsSignedIn;

  @Bindable
  protected boolean mIsInlineSuggestions;

  protected FragmentLifelistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar,
      LifelistSubtitleBinding includeSubtitle, LifeListModalBinding lifeListModal,
      RecyclerView lifelist, LinearProgressIndicator loading, View scrim,
      RecyclerView searchResults, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.includeSubtitle = includeSubtitle;
    this.lifeListModal = lifeListModal;
    this.lifelist = lifelist;
    this.loading = loading;
    this.scrim = scrim;
    this.searchResults = searchResults;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so each concrete binding decides whether setting a value marks it dirty and schedules
   * a rebind.
   */
  public abstract void setCount(int Count);

  public abstract void setIsSearch(boolean IsSearch);

  public abstract void setIsSignedIn(boolean IsSignedIn);

  public abstract void setIsInlineSuggestions(boolean IsInlineSuggestions);

  public boolean getIsSignedIn() {
    return mIsSignedIn;
  }

  public boolean getIsInlineSuggestions() {
    return mIsInlineSuggestions;
  }

  public int getCount() {
    return mCount;
  }

  public boolean getIsSearch() {
    return mIsSearch;
  }

  @NonNull
  public static FragmentLifelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() supplies the app-wide binding component, if one was
    // set, for binding adapters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_lifelist through ViewDataBinding so the concrete subclass is created and
    // its views mapped; component is handed to it as the binding component.
    return ViewDataBinding.<FragmentLifelistBinding>inflateInternal(inflater, R.layout.fragment_lifelist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLifelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLifelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLifelistBinding>inflateInternal(inflater, R.layout.fragment_lifelist, null, false, component);
  }

  @NonNull
  public static FragmentLifelistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLifelistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_lifelist, since that layout ID
    // selects which binding class is created.
    return (FragmentLifelistBinding)bind(component, view, R.layout.fragment_lifelist);
  }
}
