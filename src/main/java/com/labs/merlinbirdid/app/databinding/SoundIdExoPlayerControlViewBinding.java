/*
 * Exposes the current-position text and the play and pause image views of the player control
 * layout, through a data binding base class that declares no variables. All inflate overloads
 * resolve to the sound_id_exo_player_control_view layout through ViewDataBinding.inflateInternal.
 * The bind overloads attach to a view already inflated from that layout. The data binding library
 * picks the concrete subclass by layout id, and that subclass fills these fields through the
 * constructor.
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

public abstract class SoundIdExoPlayerControlViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  /**
   * The three views arrive already found; with no variables declared, _localFieldCount is the only
   * binding state passed up.
   */
  protected SoundIdExoPlayerControlViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentPosition, ImageView exoPause, ImageView exoPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPosition = currentPosition;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
  }

  /**
   * Uses the default component, which stays null unless the app has set one through
   * DataBindingUtil.
   */
  @NonNull
  public static SoundIdExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundIdExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SoundIdExoPlayerControlViewBinding>inflateInternal(inflater, R.layout.sound_id_exo_player_control_view, root, attachToRoot, component);
  }

  /**
   * Inflates detached, so the caller is responsible for placing the returned root view in a
   * hierarchy.
   */
  @NonNull
  public static SoundIdExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundIdExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SoundIdExoPlayerControlViewBinding>inflateInternal(inflater, R.layout.sound_id_exo_player_control_view, null, false, component);
  }

  /**
   * The view must already be inflated from this layout.
   */
  public static SoundIdExoPlayerControlViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SoundIdExoPlayerControlViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only if the library returns this layout's binding for the view.
    return (SoundIdExoPlayerControlViewBinding)bind(component, view, R.layout.sound_id_exo_player_control_view);
  }
}
