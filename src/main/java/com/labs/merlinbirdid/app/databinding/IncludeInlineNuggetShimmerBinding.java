/*
 * Declares a binding for a layout with no view fields and no bindable variables, so its only role
 * is to inflate or attach the layout and hold its root. The concrete subclass supplies the root
 * view through the constructor; callers obtain an instance through the static inflate and bind
 * methods.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class IncludeInlineNuggetShimmerBinding extends ViewDataBinding {
  /**
   * Nothing beyond the base state is kept; the root is reached through the base class.
   */
  protected IncludeInlineNuggetShimmerBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Inflates with the default component; attachToRoot decides whether the result is added to root.
   */
  @NonNull
  public static IncludeInlineNuggetShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overloads lead here or to the parentless variant below, both with this
   * layout id.
   */
  @NonNull
  @Deprecated
  public static IncludeInlineNuggetShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeInlineNuggetShimmerBinding>inflateInternal(inflater, R.layout.include_inline_nugget_shimmer, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeInlineNuggetShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeInlineNuggetShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeInlineNuggetShimmerBinding>inflateInternal(inflater, R.layout.include_inline_nugget_shimmer, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout.
   */
  public static IncludeInlineNuggetShimmerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeInlineNuggetShimmerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (IncludeInlineNuggetShimmerBinding)bind(component, view, R.layout.include_inline_nugget_shimmer);
  }
}
