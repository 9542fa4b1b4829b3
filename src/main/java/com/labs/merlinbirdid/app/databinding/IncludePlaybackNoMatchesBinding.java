/*
 * Declares the typed handle for the include_playback_no_matches layout, with an image view, a
 * location text, a LinearLayout and a second text view, plus a bindable UiState. Instances come
 * from the static inflate or bind methods, which route through ViewDataBinding with this layout id
 * and cast the result. setUiState is abstract, so the subclass decides how the state drives these
 * views. getUiState returns the stored value.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.soundid.playback.UiState;

public abstract class IncludePlaybackNoMatchesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnStartNewRecord3;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout noMatches;

  @NonNull
  public final TextView whyNotIdentifying;

  /**
   * Null until setUiState is called.
   */
  @Bindable
  protected UiState mUiState;

  /**
   * The subclass supplies all four views already cast to their types. Final fields keep them fixed
   * for the binding's life.
   */
  protected IncludePlaybackNoMatchesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnStartNewRecord3, TextView location,
      LinearLayout noMatches, TextView whyNotIdentifying) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartNewRecord3 = btnStartNewRecord3;
    this.location = location;
    this.noMatches = noMatches;
    this.whyNotIdentifying = whyNotIdentifying;
  }

  public abstract void setUiState(@Nullable UiState uiState);

  @Nullable
  public UiState getUiState() {
    return mUiState;
  }

  @NonNull
  public static IncludePlaybackNoMatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePlaybackNoMatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller attaches the
    // view.
    return ViewDataBinding.<IncludePlaybackNoMatchesBinding>inflateInternal(inflater, R.layout.include_playback_no_matches, root, attachToRoot, component);
  }

  @NonNull
  public static IncludePlaybackNoMatchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePlaybackNoMatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached.
    return ViewDataBinding.<IncludePlaybackNoMatchesBinding>inflateInternal(inflater, R.layout.include_playback_no_matches, null, false, component);
  }

  public static IncludePlaybackNoMatchesBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludePlaybackNoMatchesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view from this layout, and casts the looked-up binding to this type.
    return (IncludePlaybackNoMatchesBinding)bind(component, view, R.layout.include_playback_no_matches);
  }
}
