package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.dg.view.DgStatusViewDto;

/**
 * Abstract base for dg_small_status_view. DgSmallStatusViewBindingImpl supplies setStatusDto and
 * the binding pass.
 */
public abstract class DgSmallStatusViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView connectionIcon;

  @NonNull
  public final TextView message;

  /**
   * Written by setStatusDto and read by the implementation on each rebind.
   */
  @Bindable
  protected DgStatusViewDto mStatusDto;

  protected DgSmallStatusViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView connectionIcon, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionIcon = connectionIcon;
    this.message = message;
  }

  /**
   * Get the DgStatusViewDto object.
   */
  @Nullable
  public DgStatusViewDto getStatusDto() {
    // Null until a status is set, and again after setStatusDto(null).
    return mStatusDto;
  }

  /**
   * Inflate a View hierarchy from the specified XML resource.
   */
  @NonNull
  public static DgSmallStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one has been set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate a View hierarchy from the specified XML resource.
   */
  @NonNull
  @Deprecated
  public static DgSmallStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DgSmallStatusViewBinding>inflateInternal(inflater, R.layout.dg_small_status_view, root, attachToRoot, component);
  }

  /**
   * Inflate a View hierarchy from the specified XML resource.
   */
  @NonNull
  public static DgSmallStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate a View hierarchy from the specified XML resource.
   */
  @NonNull
  @Deprecated
  public static DgSmallStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DgSmallStatusViewBinding>inflateInternal(inflater, R.layout.dg_small_status_view, null, false, component);
  }

  /**
   * Binds the given View using the given binding component.
   *
   * Prefer using {@link #bind(View)} if there is no custom component.
   */
  @Nullable
  @MainThread
  @Deprecated
  public static DgSmallStatusViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Must run on the main thread. The cast assumes view was inflated from dg_small_status_view.
    return (DgSmallStatusViewBinding)bind(component, view, R.layout.dg_small_status_view);
  }

  /**
   * Binds the given View using the default binding component.
   */
  @Nullable
  @MainThread
  public static DgSmallStatusViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Implementations mark the variable dirty and request a rebind. The views change on the next
   * binding pass, not during this call.
   */
  public abstract void setStatusDto(@Nullable DgStatusViewDto statusDto);
}
