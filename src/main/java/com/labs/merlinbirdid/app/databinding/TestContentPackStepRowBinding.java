/*
 * Declares the data binding for a step row layout that holds two text views, a step name and a
 * step duration, and provides static factories that inflate or bind that layout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class TestContentPackStepRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView stepDuration;

  @NonNull
  public final TextView stepName;

  protected TestContentPackStepRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView stepDuration, TextView stepName) {
    // _localFieldCount tells ViewDataBinding how many observable fields it tracks; the two views
    // come from the concrete binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.stepDuration = stepDuration;
    this.stepName = stepName;
  }

  @NonNull
  public static TestContentPackStepRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot true the row is added to root,
    // otherwise root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static TestContentPackStepRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TestContentPackStepRowBinding>inflateInternal(inflater, R.layout.test_content_pack_step_row, root, attachToRoot, component);
  }

  @NonNull
  public static TestContentPackStepRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the row's root view to
    // a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static TestContentPackStepRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TestContentPackStepRowBinding>inflateInternal(inflater, R.layout.test_content_pack_step_row, null, false, component);
  }

  public static TestContentPackStepRowBinding bind(@NonNull View view) {
    // Wraps a view already inflated from test_content_pack_step_row, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static TestContentPackStepRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (TestContentPackStepRowBinding)bind(component, view, R.layout.test_content_pack_step_row);
  }
}
