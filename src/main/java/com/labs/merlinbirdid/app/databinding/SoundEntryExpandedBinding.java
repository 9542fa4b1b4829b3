/*
 * Declares the thirteen views and two bindable variables of the expanded sound entry layout, and
 * leaves the setters abstract for the concrete subclass. Callers get an instance from the static
 * inflate or bind methods, all of which target the sound_entry_expanded layout. Setting the item
 * fills the author, date, location and title text, and setting isPlaying switches the play/pause
 * button's image. The spectrogram, progress indicator, position, slash and duration views are not
 * touched by the subclass's bindings and are reachable only through these fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;
import com.labs.merlinbirdid.widget.StaticSpectrogramView;

public abstract class SoundEntryExpandedBinding extends ViewDataBinding {
  @NonNull
  public final TextView author;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout metadataContainer;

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
   * Item whose author, date, location and title the subclass copies into text views when bindings
   * execute; getItem returns the stored reference.
   */
  @Bindable
  protected SoundCallsItem mItem;

  /**
   * Selects the button image: true shows the pause drawable and false shows the play drawable.
   */
  @Bindable
  protected boolean mIsPlaying;

  /**
   * The thirteen view arguments must arrive in this order, matching the casts the subclass applies
   * to its mapped views array.
   */
  protected SoundEntryExpandedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView author, TextView date, TextView duration, TextView location,
      LinearLayout metadataContainer, ImageView playPauseButton, TextView position,
      LinearProgressIndicator progress, TextView slash, ConstraintLayout soundItem,
      StaticSpectrogramView spectrogram, View spectrogramCenterLine, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.author = author;
    this.date = date;
    this.duration = duration;
    this.location = location;
    this.metadataContainer = metadataContainer;
    this.playPauseButton = playPauseButton;
    this.position = position;
    this.progress = progress;
    this.slash = slash;
    this.soundItem = soundItem;
    this.spectrogram = spectrogram;
    this.spectrogramCenterLine = spectrogramCenterLine;
    this.title = title;
  }

  public abstract void setItem(@Nullable SoundCallsItem item);

  @Nullable
  public SoundCallsItem getItem() {
    return mItem;
  }

  public abstract void setIsPlaying(boolean isPlaying);

  public boolean getIsPlaying() {
    return mIsPlaying;
  }

  /**
   * Passes the default binding component, so this behaves like the overload below when given that
   * component.
   */
  @NonNull
  public static SoundEntryExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundEntryExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding creation happen in one call; when attachToRoot is true, the inflater
    // adds the new root view to root.
    return ViewDataBinding.<SoundEntryExpandedBinding>inflateInternal(inflater, R.layout.sound_entry_expanded, root, attachToRoot, component);
  }

  /**
   * No parent is used, so a container's layout parameters are not applied and the caller attaches
   * the root view itself.
   */
  @NonNull
  public static SoundEntryExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundEntryExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SoundEntryExpandedBinding>inflateInternal(inflater, R.layout.sound_entry_expanded, null, false, component);
  }

  /**
   * Binds a view already inflated from sound_entry_expanded, using the default component.
   */
  public static SoundEntryExpandedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SoundEntryExpandedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, so that ViewDataBinding returns
    // this class's subclass.
    return (SoundEntryExpandedBinding)bind(component, view, R.layout.sound_entry_expanded);
  }
}
