/*
 * Declares the binding for the Sound ID bottom sheet layout. It holds the ten views the layout
 * exposes and two bindable values, an install state and a location-covered flag. The setters are
 * abstract, so a concrete subclass stores each value into the protected fields that the getters
 * read and then updates the views. All the static inflate and bind methods create or attach a
 * binding for layout fragment_sound_id_main_bottomsheet, and the shorter overloads pass
 * DataBindingUtil's default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState;

public abstract class FragmentSoundIdMainBottomsheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnMainAction;

  @NonNull
  public final TextView btnSoundLibrary;

  @NonNull
  public final TextView btnSupportedBirds;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final TextView downloadSize;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView locationWarning;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FrameLayout subtitleContainer;

  @NonNull
  public final TextView title;

  /**
   * Null until a state is set, so getSoundIdInstallState can return null.
   */
  @Bindable
  protected SoundIdSystemState mSoundIdInstallState;

  /**
   * False until setIsLocationCovered is called.
   */
  @Bindable
  protected boolean mIsLocationCovered;

  /**
   * Stores views that a subclass has already found in the inflated layout; _localFieldCount is
   * passed on to ViewDataBinding unchanged.
   */
  protected FragmentSoundIdMainBottomsheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnMainAction, TextView btnSoundLibrary,
      TextView btnSupportedBirds, TextView btnUpdate, TextView downloadSize,
      LinearLayout linearLayout, TextView locationWarning, TextView subtitle,
      FrameLayout subtitleContainer, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMainAction = btnMainAction;
    this.btnSoundLibrary = btnSoundLibrary;
    this.btnSupportedBirds = btnSupportedBirds;
    this.btnUpdate = btnUpdate;
    this.downloadSize = downloadSize;
    this.linearLayout = linearLayout;
    this.locationWarning = locationWarning;
    this.subtitle = subtitle;
    this.subtitleContainer = subtitleContainer;
    this.title = title;
  }

  /**
   * Abstract so the subclass can record which views need redrawing before it schedules a rebind.
   */
  public abstract void setSoundIdInstallState(@Nullable SoundIdSystemState soundIdInstallState);

  @Nullable
  public SoundIdSystemState getSoundIdInstallState() {
    return mSoundIdInstallState;
  }

  public abstract void setIsLocationCovered(boolean isLocationCovered);

  public boolean getIsLocationCovered() {
    return mIsLocationCovered;
  }

  /**
   * Inflates the layout under root, attaching it only when attachToRoot is true, and returns its
   * binding.
   */
  @NonNull
  public static FragmentSoundIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSoundIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed as this
    // class.
    return ViewDataBinding.<FragmentSoundIdMainBottomsheetBinding>inflateInternal(inflater, R.layout.fragment_sound_id_main_bottomsheet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSoundIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the overload that inflates with a null root and no attaching, so the result has
    // no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSoundIdMainBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSoundIdMainBottomsheetBinding>inflateInternal(inflater, R.layout.fragment_sound_id_main_bottomsheet, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentSoundIdMainBottomsheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSoundIdMainBottomsheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view passed in must be the root of
    // fragment_sound_id_main_bottomsheet.
    return (FragmentSoundIdMainBottomsheetBinding)bind(component, view, R.layout.fragment_sound_id_main_bottomsheet);
  }
}
