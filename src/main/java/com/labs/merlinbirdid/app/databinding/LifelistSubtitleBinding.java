/*
 * Declares the subtitle text view and two bindable values, a count and a search flag, for the life
 * list subtitle layout. Subclasses implement the two setters and decide how the values reach the
 * text view. The getters only return what was last stored. Static inflate and bind overloads get
 * the concrete binding through ViewDataBinding for the lifelist_subtitle layout, and the shorter
 * ones fill in the default binding component.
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

import com.labs.merlinbirdid.app.R;

/**
 * Data binding for lifelist_subtitle.xml. The layout is bound by LifelistSubtitleBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/lifelist_subtitle_0".
 */
public abstract class LifelistSubtitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitle;

  /**
   * Starts at 0 until setCount stores a value.
   */
  @Bindable
  protected int mCount;

  /**
   * Starts false until setIsSearch stores a value.
   */
  @Bindable
  protected boolean mIsSearch;

  protected LifelistSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitle = subtitle;
  }

  /**
   * getCount returns mCount, so an implementation must store the value there for the getter to see
   * it.
   */
  public abstract void setCount(int count);

  public int getCount() {
    return mCount;
  }

  /**
   * getIsSearch returns mIsSearch, so an implementation must store the flag there for the getter
   * to see it.
   */
  public abstract void setIsSearch(boolean isSearch);

  public boolean getIsSearch() {
    return mIsSearch;
  }

  @NonNull
  public static LifelistSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, so both overloads share one
    // inflate path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LifelistSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call or the one in the overload below, each with the
    // lifelist_subtitle layout resource.
    return ViewDataBinding.<LifelistSubtitleBinding>inflateInternal(inflater, R.layout.lifelist_subtitle, root, attachToRoot, component);
  }

  @NonNull
  public static LifelistSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static LifelistSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LifelistSubtitleBinding>inflateInternal(inflater, R.layout.lifelist_subtitle, null, false, component);
  }

  public static LifelistSubtitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static LifelistSubtitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast succeeds only when the binding found was made for
    // lifelist_subtitle.
    return (LifelistSubtitleBinding)bind(component, view, R.layout.lifelist_subtitle);
  }
}
