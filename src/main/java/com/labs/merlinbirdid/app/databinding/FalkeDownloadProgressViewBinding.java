/*
 * Declares the view holder for the download progress layout: the badge, cancel and progress
 * indicator views as public fields, plus a bindable DTO. The DTO's setter is abstract, so a
 * subclass pushes its data into the views. Every inflate and bind overload uses the
 * falke_download_progress_view layout. The shorter overloads fill in DataBindingUtil's default
 * component, and the deprecated ones accept an explicit one.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.falke.view.FalkeDownloadProgressViewDto;

public abstract class FalkeDownloadProgressViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearProgressIndicator progressBar;

  /**
   * May be null; getDto returns it as stored, and the subclass's setDto stores it and schedules a
   * rebind.
   */
  @Bindable
  protected FalkeDownloadProgressViewDto mDto;

  protected FalkeDownloadProgressViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView badge, TextView cancel,
      LinearProgressIndicator progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.cancel = cancel;
    this.progressBar = progressBar;
  }

  public abstract void setDto(@Nullable FalkeDownloadProgressViewDto Dto);

  @Nullable
  public FalkeDownloadProgressViewDto getDto() {
    return mDto;
  }

  @NonNull
  public static FalkeDownloadProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the view is added to root. Either way, a non-null root supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkeDownloadProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FalkeDownloadProgressViewBinding>inflateInternal(inflater, R.layout.falke_download_progress_view, root, attachToRoot, component);
  }

  @NonNull
  public static FalkeDownloadProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FalkeDownloadProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the view with no parent, so it is detached and has no parent layout params.
    return ViewDataBinding.<FalkeDownloadProgressViewBinding>inflateInternal(inflater, R.layout.falke_download_progress_view, null, false, component);
  }

  public static FalkeDownloadProgressViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FalkeDownloadProgressViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID selects which binding the base bind creates for view before the result is cast
    // here.
    return (FalkeDownloadProgressViewBinding)bind(component, view, R.layout.falke_download_progress_view);
  }
}
