/*
 * Abstract binding for the falke_settings_shimmer layout. It holds a reference to the
 * ShimmerFrameLayout, a bindable isVisible flag with its getter, and static factories. The inflate
 * overloads inflate the layout through ViewDataBinding.inflateInternal, and bind wraps an existing
 * view. The overloads without a component use DataBindingUtil's default component. A subclass
 * decides how isVisible reaches the view.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.labs.merlinbirdid.app.R;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FalkeSettingsShimmerBinding extends ViewDataBinding {
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * Defaults to false until setIsVisible is called.
   */
  @Bindable
  protected boolean mIsVisible;

  /**
   * The shimmer container is stored unchanged. _localFieldCount is the number of observable fields
   * the subclass tracks.
   */
  protected FalkeSettingsShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerFrameLayout shimmerViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerViewContainer = shimmerViewContainer;
  }

  /**
   * The implementation decides when the new value is written to the view.
   */
  public abstract void setIsVisible(boolean isVisible);

  public boolean getIsVisible() {
    return mIsVisible;
  }

  /**
   * Returns the binding, not a view. With attachToRoot false, the caller adds getRoot() itself.
   */
  @NonNull
  public static FalkeSettingsShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FalkeSettingsShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FalkeSettingsShimmerBinding>inflateInternal(inflater, R.layout.falke_settings_shimmer, root, attachToRoot, component);
  }

  @NonNull
  public static FalkeSettingsShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FalkeSettingsShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FalkeSettingsShimmerBinding>inflateInternal(inflater, R.layout.falke_settings_shimmer, null, false, component);
  }

  /**
   * Wraps a view already inflated from falke_settings_shimmer instead of inflating a new one.
   */
  public static FalkeSettingsShimmerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of type DataBindingComponent.
   */
  @Deprecated
  public static FalkeSettingsShimmerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FalkeSettingsShimmerBinding)bind(component, view, R.layout.falke_settings_shimmer);
  }
}
