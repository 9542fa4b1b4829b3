/*
 * Abstract data-binding holder for fragment_save_sighting_preference. It exposes thirteen views:
 * two LinearLayout sections, a MaterialSwitch, a MaterialButton, a ConstraintLayout and eight
 * TextViews. It also carries two nullable Boolean variables, isEbirdInstalled and isEbird.
 * Subclasses implement the two setters, which store into the protected fields and schedule the
 * view update; the getters return those fields unchanged. Every inflate and bind entry point
 * reuses the ViewDataBinding helpers for this layout, and overloads without a component argument
 * fill in DataBindingUtil's default.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.labs.merlinbirdid.app.R;

public abstract class FragmentSaveSightingPreferenceBinding extends ViewDataBinding {
  @NonNull
  public final TextView already;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout ebirdInstalled;

  @NonNull
  public final LinearLayout ebirdNotInstalled;

  @NonNull
  public final MaterialSwitch ebirdSwitch;

  @NonNull
  public final MaterialButton getEbird;

  @NonNull
  public final TextView learnMore1;

  @NonNull
  public final TextView learnMore2;

  @NonNull
  public final ConstraintLayout rectangle;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView useEbird;

  /**
   * Boxed Boolean, so it can be null as well as true or false. It stays null until
   * setIsEbirdInstalled supplies a value.
   */
  @Bindable
  protected Boolean mIsEbirdInstalled;

  /**
   * Same tri-state rule as above: null, true or false, set only through setIsEbird.
   */
  @Bindable
  protected Boolean mIsEbird;

  /**
   * Subclasses must pass the views in exactly this parameter order. Because eight arguments share
   * the TextView type, swapping two of them would still compile but would wire the wrong widgets
   * to the public fields.
   */
  protected FragmentSaveSightingPreferenceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView already, TextView description, LinearLayout ebirdInstalled,
      LinearLayout ebirdNotInstalled, MaterialSwitch ebirdSwitch, MaterialButton getEbird,
      TextView learnMore1, TextView learnMore2, ConstraintLayout rectangle, TextView text,
      TextView title1, TextView title2, TextView useEbird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.already = already;
    this.description = description;
    this.ebirdInstalled = ebirdInstalled;
    this.ebirdNotInstalled = ebirdNotInstalled;
    this.ebirdSwitch = ebirdSwitch;
    this.getEbird = getEbird;
    this.learnMore1 = learnMore1;
    this.learnMore2 = learnMore2;
    this.rectangle = rectangle;
    this.text = text;
    this.title1 = title1;
    this.title2 = title2;
    this.useEbird = useEbird;
  }

  public abstract void setIsEbirdInstalled(@Nullable Boolean IsEbirdInstalled);

  @Nullable
  public Boolean getIsEbirdInstalled() {
    return mIsEbirdInstalled;
  }

  public abstract void setIsEbird(@Nullable Boolean IsEbird);

  @Nullable
  public Boolean getIsEbird() {
    return mIsEbird;
  }

  @NonNull
  public static FragmentSaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the process-wide default component, which is null when none has been set, and uses
    // the four-argument path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSaveSightingPreferenceBinding>inflateInternal(inflater, R.layout.fragment_save_sighting_preference, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the root gets no parent-derived layout params
    // and the caller must add it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSaveSightingPreferenceBinding>inflateInternal(inflater, R.layout.fragment_save_sighting_preference, null, false, component);
  }

  public static FragmentSaveSightingPreferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSaveSightingPreferenceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout id and casts the result, so the view must
    // come from fragment_save_sighting_preference.
    return (FragmentSaveSightingPreferenceBinding)bind(component, view, R.layout.fragment_save_sighting_preference);
  }
}
