/*
 * Declares the data-binding contract for the classic_id_header layout: one location TextView and a
 * bindable header text string. Every static inflate and bind overload passes through to
 * ViewDataBinding with this layout id. They use DataBindingUtil's default component unless one is
 * given, and a subclass supplies setHeaderText.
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

public abstract class ClassicIdHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView location;

  /**
   * Backing value for getHeaderText. It starts null and is changed by setHeaderText.
   */
  @Bindable
  protected String mHeaderText;

  protected ClassicIdHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView location) {
    super(_bindingComponent, _root, _localFieldCount);
    this.location = location;
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind, so the view catches
   * up on the next binding pass.
   */
  public abstract void setHeaderText(@Nullable String headerText);

  @Nullable
  public String getHeaderText() {
    return mHeaderText;
  }

  @NonNull
  public static ClassicIdHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ClassicIdHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates classic_id_header and returns the binding created for it. The
    // result is attached to root only when attachToRoot is true.
    return ViewDataBinding.<ClassicIdHeaderBinding>inflateInternal(inflater, R.layout.classic_id_header, root, attachToRoot, component);
  }

  @NonNull
  public static ClassicIdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ClassicIdHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ClassicIdHeaderBinding>inflateInternal(inflater, R.layout.classic_id_header, null, false, component);
  }

  @NonNull
  public static ClassicIdHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ClassicIdHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view by layout id. The cast relies on the view
    // having come from classic_id_header.
    return (ClassicIdHeaderBinding)bind(component, view, R.layout.classic_id_header);
  }
}
