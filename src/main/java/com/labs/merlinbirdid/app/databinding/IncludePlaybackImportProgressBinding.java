/*
 * Declares the typed handle for the include_playback_import_progress layout, exposing its message
 * text, its linear progress indicator and a bindable UiState. The static inflate and bind methods
 * pass this layout id to ViewDataBinding and cast the result. setUiState is abstract, so a
 * subclass turns the state into view properties. The getter returns whatever was last stored in
 * mUiState, which is null before any set.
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
import com.labs.merlinbirdid.soundid.playback.UiState;

public abstract class IncludePlaybackImportProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView importMessage;

  @NonNull
  public final LinearProgressIndicator importProgress;

  /**
   * Nullable, and holds the last state passed to the subclass setter.
   */
  @Bindable
  protected UiState mUiState;

  /**
   * Stores the views that the subclass located in the inflated layout. The fields are final, so
   * they cannot be swapped later.
   */
  protected IncludePlaybackImportProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView importMessage, LinearProgressIndicator importProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.importMessage = importMessage;
    this.importProgress = importProgress;
  }

  public abstract void setUiState(@Nullable UiState uiState);

  @Nullable
  public UiState getUiState() {
    return mUiState;
  }

  @NonNull
  public static IncludePlaybackImportProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePlaybackImportProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<IncludePlaybackImportProgressBinding>inflateInternal(inflater, R.layout.include_playback_import_progress, root, attachToRoot, component);
  }

  @NonNull
  public static IncludePlaybackImportProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePlaybackImportProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Has no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<IncludePlaybackImportProgressBinding>inflateInternal(inflater, R.layout.include_playback_import_progress, null, false, component);
  }

  public static IncludePlaybackImportProgressBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludePlaybackImportProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this layout, and the cast narrows the looked-up binding to this
    // type.
    return (IncludePlaybackImportProgressBinding)bind(component, view, R.layout.include_playback_import_progress);
  }
}
