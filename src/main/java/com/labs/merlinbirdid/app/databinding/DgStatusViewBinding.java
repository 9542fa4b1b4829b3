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
 * Abstract base for dg_status_view. connIcon and message follow statusDto, while logo is only held
 * for callers.
 */
public abstract class DgStatusViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView connIcon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView message;

  /**
   * Written by setStatusDto and read by the implementation on each rebind.
   */
  @Bindable
  protected DgStatusViewDto mStatusDto;

  protected DgStatusViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView connIcon, ImageView logo, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connIcon = connIcon;
    this.logo = logo;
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
  public static DgStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one has been set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate a View hierarchy from the specified XML resource.
   */
  @NonNull
  @Deprecated
  public static DgStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DgStatusViewBinding>inflateInternal(inflater, R.layout.dg_status_view, root, attachToRoot, component);
  }

  /**
   * Inflate a View hierarchy from the specified XML resource.
   */
  @NonNull
  public static DgStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate a View hierarchy from the specified XML resource.
   */
  @NonNull
  @Deprecated
  public static DgStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DgStatusViewBinding>inflateInternal(inflater, R.layout.dg_status_view, null, false, component);
  }

  /**
   * Binds the given View using the given binding component.
   *
   * Prefer using {@link #bind(View)} if there is no custom component.
   */
  @Nullable
  @MainThread
  @Deprecated
  public static DgStatusViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Must run on the main thread. The cast assumes view was inflated from dg_status_view.
    return (DgStatusViewBinding)bind(component, view, R.layout.dg_status_view);
  }

  /**
   * Binds the given View using the default binding component.
   */
  @Nullable
  @MainThread
  public static DgStatusViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Implementations mark the variable dirty and request a rebind. Icon, message and colors change
   * on the next pass.
   */
  public abstract void setStatusDto(@Nullable DgStatusViewDto statusDto);
}
