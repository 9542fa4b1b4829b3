/*
 * Declares the data-binding class for the bird-of-the-day banner: it holds the bindable isObserved
 * value and the botdHelp ImageView, and leaves setIsObserved to a subclass that pushes the value
 * into views. Each inflate and bind overload ends in a ViewDataBinding call for the
 * include_botd_banner layout and returns a binding of this type. Overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class IncludeBotdBannerBinding extends ViewDataBinding {
  /**
   * Null until set; getIsObserved returns it unchanged, and the subclass treats null as false when
   * updating views.
   */
  @Bindable
  protected Boolean mIsObserved;

  @NonNull
  public final ImageView botdHelp;

  protected IncludeBotdBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView botdHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.botdHelp = botdHelp;
  }

  public abstract void setIsObserved(@Nullable Boolean isObserved);

  @Nullable
  public Boolean getIsObserved() {
    return mIsObserved;
  }

  @NonNull
  public static IncludeBotdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBotdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed to the library as given, together with the caller's
    // component.
    return ViewDataBinding.<IncludeBotdBannerBinding>inflateInternal(inflater, R.layout.include_botd_banner, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeBotdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBotdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeBotdBannerBinding>inflateInternal(inflater, R.layout.include_botd_banner, null, false, component);
  }

  public static IncludeBotdBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeBotdBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for view; the result is cast to this
    // type.
    return (IncludeBotdBannerBinding)bind(component, view, R.layout.include_botd_banner);
  }
}
