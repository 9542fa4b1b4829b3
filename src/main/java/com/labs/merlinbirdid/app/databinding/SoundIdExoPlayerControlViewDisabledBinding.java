/*
 * Holds the play, pause and position views of the disabled player control layout. It differs from
 * SoundIdExoPlayerControlViewBinding in its layout and in naming its position text exoPosition. No
 * bindable variables exist, so an instance only gives typed access to those views, and all
 * behaviour lives in the static factories. The inflate overloads go through
 * ViewDataBinding.inflateInternal with the sound_id_exo_player_control_view_disabled layout. The
 * bind overloads wrap an existing view from that layout, and each factory defaults the component
 * through DataBindingUtil.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class SoundIdExoPlayerControlViewDisabledBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * Views are assigned once, in the order pause, play, position, which the subclass must match.
   */
  protected SoundIdExoPlayerControlViewDisabledBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView exoPause, ImageView exoPlay, TextView exoPosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
  }

  /**
   * With attachToRoot true, the inflated root is added to root; either way, the binding is
   * returned rather than the parent.
   */
  @NonNull
  public static SoundIdExoPlayerControlViewDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundIdExoPlayerControlViewDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds in one call, so the returned binding already holds the
    // views.
    return ViewDataBinding.<SoundIdExoPlayerControlViewDisabledBinding>inflateInternal(inflater, R.layout.sound_id_exo_player_control_view_disabled, root, attachToRoot, component);
  }

  /**
   * Parent-less inflation: the root is returned detached and the default component is used.
   */
  @NonNull
  public static SoundIdExoPlayerControlViewDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundIdExoPlayerControlViewDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SoundIdExoPlayerControlViewDisabledBinding>inflateInternal(inflater, R.layout.sound_id_exo_player_control_view_disabled, null, false, component);
  }

  /**
   * Binds to an existing view with the default component; the view must come from this layout.
   */
  public static SoundIdExoPlayerControlViewDisabledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SoundIdExoPlayerControlViewDisabledBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding resolves the binding by layout id, and the cast assumes that id belongs to
    // this class.
    return (SoundIdExoPlayerControlViewDisabledBinding)bind(component, view, R.layout.sound_id_exo_player_control_view_disabled);
  }
}
