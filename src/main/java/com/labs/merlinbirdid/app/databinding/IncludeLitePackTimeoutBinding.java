/*
 * Declares the typed handle for the include_lite_pack_timeout layout: a retry button, a warning
 * text and one bindable boolean flag. Callers get an instance through the static inflate or bind
 * methods, which pass this layout id to ViewDataBinding and cast the result. The abstract setter
 * is implemented in a subclass, which stores the flag and schedules a rebind. The getter returns
 * the last value stored in the field.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public abstract class IncludeLitePackTimeoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton litePackTimeoutTryAgain;

  @NonNull
  public final TextView warningText;

  /**
   * Backing value for the flag, false until a setter call. The subclass implementation of
   * setIsLitePackTimeOut writes it and the getter reads it.
   */
  @Bindable
  protected boolean mIsLitePackTimeOut;

  /**
   * The views arrive already located in the inflated layout. This constructor only stores them,
   * and the fields are final, so both stay fixed for the binding's lifetime.
   */
  protected IncludeLitePackTimeoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton litePackTimeoutTryAgain, TextView warningText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.litePackTimeoutTryAgain = litePackTimeoutTryAgain;
    this.warningText = warningText;
  }

  public abstract void setIsLitePackTimeOut(boolean isLitePackTimeOut);

  public boolean getIsLitePackTimeOut() {
    return mIsLitePackTimeOut;
  }

  @NonNull
  public static IncludeLitePackTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLitePackTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout id, so the returned binding always wraps an include_lite_pack_timeout
    // view tree.
    return ViewDataBinding.<IncludeLitePackTimeoutBinding>inflateInternal(inflater, R.layout.include_lite_pack_timeout, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeLitePackTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLitePackTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the returned root is detached and the caller must add
    // it to a view hierarchy.
    return ViewDataBinding.<IncludeLitePackTimeoutBinding>inflateInternal(inflater, R.layout.include_lite_pack_timeout, null, false, component);
  }

  public static IncludeLitePackTimeoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLitePackTimeoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view already inflated from this layout and narrows it to this type
    // with a cast.
    return (IncludeLitePackTimeoutBinding)bind(component, view, R.layout.include_lite_pack_timeout);
  }
}
