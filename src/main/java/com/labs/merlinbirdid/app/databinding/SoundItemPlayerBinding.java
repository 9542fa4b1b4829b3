/*
 * Declares typed view references and the bindable state for the sound_item_player layout: a
 * spectrogram view, playback controls, a progress indicator and text fields for a recording's
 * details. The views are fixed at construction. mItem and mIsMinimalMetadata are written by the
 * subclass setters and read back by the getters here. Every inflate and bind overload ends in
 * inflateInternal or ViewDataBinding.bind with this one layout, and the overloads without a
 * component use DataBindingUtil's default.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;
import com.labs.merlinbirdid.widget.StaticSpectrogramView;

public abstract class SoundItemPlayerBinding extends ViewDataBinding {
  @NonNull
  public final TextView author;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView location;

  /**
   * A Group, so a single visibility change applies to every view it references.
   */
  @NonNull
  public final Group metadata;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final TextView position;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView slash;

  @NonNull
  public final ConstraintLayout soundItem;

  @NonNull
  public final StaticSpectrogramView spectrogram;

  @NonNull
  public final View spectrogramCenterLine;

  @NonNull
  public final TextView title;

  /**
   * The subclass hides the metadata group when this is true and shows it otherwise.
   */
  @Bindable
  protected boolean mIsMinimalMetadata;

  /**
   * Source of the title, author, location and date texts; it may be null, and then those texts are
   * given null.
   */
  @Bindable
  protected SoundCallsItem mItem;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the remaining arguments are stored one
   * per field.
   */
  protected SoundItemPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView author, Space bottomSpace, TextView date, TextView duration, TextView location,
      Group metadata, ImageView playPauseButton, TextView position,
      LinearProgressIndicator progress, TextView slash, ConstraintLayout soundItem,
      StaticSpectrogramView spectrogram, View spectrogramCenterLine, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.author = author;
    this.bottomSpace = bottomSpace;
    this.date = date;
    this.duration = duration;
    this.location = location;
    this.metadata = metadata;
    this.playPauseButton = playPauseButton;
    this.position = position;
    this.progress = progress;
    this.slash = slash;
    this.soundItem = soundItem;
    this.spectrogram = spectrogram;
    this.spectrogramCenterLine = spectrogramCenterLine;
    this.title = title;
  }

  /**
   * Setters are left to the subclass so that a change can mark its dirty bit and request a rebind.
   */
  public abstract void setIsMinimalMetadata(boolean isMinimalMetadata);

  public boolean getIsMinimalMetadata() {
    return mIsMinimalMetadata;
  }

  public abstract void setItem(SoundCallsItem item);

  public SoundCallsItem getItem() {
    return mItem;
  }

  /**
   * attachToRoot has LayoutInflater's meaning, and the default component comes from
   * DataBindingUtil.
   */
  @NonNull
  public static SoundItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static SoundItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SoundItemPlayerBinding>inflateInternal(inflater, R.layout.sound_item_player, root, attachToRoot, component);
  }

  /**
   * No parent and no attach, so the caller must add the returned root view itself.
   */
  @NonNull
  public static SoundItemPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static SoundItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SoundItemPlayerBinding>inflateInternal(inflater, R.layout.sound_item_player, null, false, component);
  }

  /**
   * Expects the root view of a sound_item_player layout.
   */
  public static SoundItemPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @Deprecated
  public static SoundItemPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (SoundItemPlayerBinding)bind(component, view, R.layout.sound_item_player);
  }
}
