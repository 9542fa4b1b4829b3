/*
 * Declares the typed handle for the falke_simple_status_view layout: three public view references
 * (connection icon, message text, progress bar) plus the bindable status DTO that drives them.
 * Callers get an instance through inflate or bind, which pass the layout id to the data binding
 * runtime; the runtime builds the concrete subclass, which fills these fields and implements
 * setStatusDto. getStatusDto only reads the value that subclass last stored.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto;

public abstract class FalkeSimpleStatusViewBinding extends ViewDataBinding {

  @NonNull
  public final ImageView connIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Last DTO given to setStatusDto; null until one is set, and the subclass binds null as an empty
   * status.
   */
  @Bindable
  protected FalkeStatusViewDto mStatusDto;

  /**
   * Receives views the concrete subclass has already located and cast; _localFieldCount goes to
   * the runtime unchanged.
   */
  protected FalkeSimpleStatusViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView connIcon, TextView message, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connIcon = connIcon;
    this.message = message;
    this.progressBar = progressBar;
  }

  public abstract void setStatusDto(@Nullable FalkeStatusViewDto statusDto);

  @Nullable
  public FalkeStatusViewDto getStatusDto() {
    return mStatusDto;
  }

  @NonNull
  public static FalkeSimpleStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkeSimpleStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates R.layout.falke_simple_status_view into root, attaching only when
    // attachToRoot is true, and returns the binding it created for that layout.
    return ViewDataBinding.<FalkeSimpleStatusViewBinding>inflateInternal(inflater, R.layout.falke_simple_status_view, root, attachToRoot, component);
  }

  @NonNull
  public static FalkeSimpleStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkeSimpleStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false creates the hierarchy detached and without parent layout
    // params.
    return ViewDataBinding.<FalkeSimpleStatusViewBinding>inflateInternal(inflater, R.layout.falke_simple_status_view, null, false, component);
  }

  public static FalkeSimpleStatusViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FalkeSimpleStatusViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast relies on the runtime choosing the binding class by
    // layout id, so the view must come from this layout.
    return (FalkeSimpleStatusViewBinding)bind(component, view, R.layout.falke_simple_status_view);
  }
}
