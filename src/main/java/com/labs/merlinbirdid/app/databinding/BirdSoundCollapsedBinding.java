/*
 * Declares the play button and title text of the bird_sound_collapsed layout together with one
 * bindable SoundCallsItem, plus static helpers that inflate or bind the layout through the data
 * binding library. BirdSoundCollapsedBindingImpl implements setSound and copies the item's title
 * into tvSoundcalls when it rebinds.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;

public abstract class BirdSoundCollapsedBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibPlaypause;

  @NonNull
  public final TextView tvSoundcalls;

  /**
   * Item last passed to setSound. It is null until set, and a null item leaves the title text
   * null.
   */
  @Bindable
  protected SoundCallsItem mSound;

  protected BirdSoundCollapsedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibPlaypause, TextView tvSoundcalls) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibPlaypause = ibPlaypause;
    this.tvSoundcalls = tvSoundcalls;
  }

  /**
   * The implementation stores the item and schedules a rebind; the view is not updated during this
   * call.
   */
  public abstract void setSound(SoundCallsItem sound);

  public SoundCallsItem getSound() {
    return mSound;
  }

  @NonNull
  public static BirdSoundCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BirdSoundCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bird_sound_collapsed. root is the parent and receives the view only if attachToRoot
    // is true.
    return ViewDataBinding.<BirdSoundCollapsedBinding>inflateInternal(inflater, R.layout.bird_sound_collapsed, root, attachToRoot, component);
  }

  @NonNull
  public static BirdSoundCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BirdSoundCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout attributes are not applied until the caller adds the view
    // to one.
    return ViewDataBinding.<BirdSoundCollapsedBinding>inflateInternal(inflater, R.layout.bird_sound_collapsed, null, false, component);
  }

  public static BirdSoundCollapsedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BirdSoundCollapsedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a bird_sound_collapsed layout for the cast to hold.
    return (BirdSoundCollapsedBinding)bind(component, view, R.layout.bird_sound_collapsed);
  }
}
