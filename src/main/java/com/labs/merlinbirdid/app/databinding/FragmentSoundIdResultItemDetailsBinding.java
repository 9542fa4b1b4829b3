/*
 * Declares the binding for the sound ID result details layout. It holds the included result item's
 * binding, the learnMore and timb buttons and the sounds list, plus a bindable showScientificName
 * flag whose setter a subclass must supply. The static inflate and bind methods build it from
 * R.layout.fragment_sound_id_result_item_details through ViewDataBinding, using DataBindingUtil's
 * default component unless one is passed in.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public abstract class FragmentSoundIdResultItemDetailsBinding extends ViewDataBinding {
  @NonNull
  public final SoundIdResultItemBinding includeItem;

  @NonNull
  public final MaterialButton learnMore;

  @NonNull
  public final RecyclerView sounds;

  @NonNull
  public final MaterialButton timb;

  /**
   * Written by the subclass setter, which also requests a rebind; assigning the field directly
   * skips that rebind.
   */
  @Bindable
  protected boolean mShowScientificName;

  /**
   * _localFieldCount is how many observable fields the subclass watches; the included item's
   * binding arrives already built.
   */
  protected FragmentSoundIdResultItemDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SoundIdResultItemBinding soundIdResultItem,
      MaterialButton learnMore, RecyclerView sounds, MaterialButton timb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeItem = soundIdResultItem;
    this.learnMore = learnMore;
    this.sounds = sounds;
    this.timb = timb;
  }

  public abstract void setShowScientificName(boolean showScientificName);

  public boolean getShowScientificName() {
    return mShowScientificName;
  }

  @NonNull
  public static FragmentSoundIdResultItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, and attachToParent decides whether the new root is
    // added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSoundIdResultItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sound_id_result_item_details, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentSoundIdResultItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSoundIdResultItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is inflated without layout parameters from a parent and is not
    // attached anywhere.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sound_id_result_item_details, null, false, component);
  }

  public static FragmentSoundIdResultItemDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSoundIdResultItemDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout for the returned binding to fit it.
    return (FragmentSoundIdResultItemDetailsBinding)bind(component, view, R.layout.fragment_sound_id_result_item_details);
  }
}
