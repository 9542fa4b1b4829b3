/*
 * Exposes the single SoundPlayer view of the bird_sound_expanded layout, plus static helpers that
 * inflate or bind that layout through the data binding library. It declares no bindable variables,
 * so callers drive soundPlayer directly after inflating.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.widget.SoundPlayer;

public abstract class BirdSoundExpandedBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never replaced for the life of this binding.
   */
  @NonNull
  public final SoundPlayer soundPlayer;

  protected BirdSoundExpandedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SoundPlayer soundPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.soundPlayer = soundPlayer;
  }

  @NonNull
  public static BirdSoundExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and delegates to the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BirdSoundExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bird_sound_expanded and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<BirdSoundExpandedBinding>inflateInternal(inflater, R.layout.bird_sound_expanded, root, attachToRoot, component);
  }

  @NonNull
  public static BirdSoundExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BirdSoundExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BirdSoundExpandedBinding>inflateInternal(inflater, R.layout.bird_sound_expanded, null, false, component);
  }

  public static BirdSoundExpandedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BirdSoundExpandedBinding bind(@NonNull View view, @Nullable Object component) {
    // The passed view must be the root of a bird_sound_expanded layout for this cast to succeed.
    return (BirdSoundExpandedBinding)bind(component, view, R.layout.bird_sound_expanded);
  }
}
