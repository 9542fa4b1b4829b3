/*
 * Holds typed references to the views of the activity_save_sighting_preference layout and two
 * nullable Boolean binding variables, mIsEbirdInstalled and mIsEbird. The static inflate and bind
 * methods build an instance from that layout resource through ViewDataBinding. The setters are
 * abstract: the subclass records which variable changed, schedules a rebind and turns the values
 * into view state. The getters only report what was last stored.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.labs.merlinbirdid.app.R;

public abstract class ActivitySaveSightingPreferenceBinding extends ViewDataBinding {
  @NonNull
  public final TextView already;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ebirdIcon;

  @NonNull
  public final ConstraintLayout ebirdInstalled;

  @NonNull
  public final NestedScrollView ebirdInstalledContainer;

  @NonNull
  public final Switch ebirdSwitch;

  @NonNull
  public final TextView getEbird;

  @NonNull
  public final CardView iconContainer;

  @NonNull
  public final TextView learnMore1;

  @NonNull
  public final TextView learnMore2;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ConstraintLayout rectangle;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView useEbird;

  /**
   * Null until setIsEbirdInstalled is called; the subclass reads it through safeUnbox, so null
   * behaves like false when views are updated.
   */
  @Bindable
  protected Boolean mIsEbirdInstalled;

  @Bindable
  protected Boolean mIsEbird;

  /**
   * The views arrive already cast by the subclass from its bindings array; _localFieldCount tells
   * the base class how many observable objects it watches, and the subclass passes 0.
   */
  protected ActivitySaveSightingPreferenceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView already, AppBarLayout appBar, TextView credit,
      TextView description, ImageView ebirdIcon, ConstraintLayout ebirdInstalled,
      NestedScrollView ebirdInstalledContainer, Switch ebirdSwitch, TextView getEbird,
      CardView iconContainer, TextView learnMore1, TextView learnMore2, ImageView photo,
      ConstraintLayout rectangle, TextView text, TextView title1, TextView title2, Toolbar toolbar,
      TextView useEbird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.already = already;
    this.appBar = appBar;
    this.credit = credit;
    this.description = description;
    this.ebirdIcon = ebirdIcon;
    this.ebirdInstalled = ebirdInstalled;
    this.ebirdInstalledContainer = ebirdInstalledContainer;
    this.ebirdSwitch = ebirdSwitch;
    this.getEbird = getEbird;
    this.iconContainer = iconContainer;
    this.learnMore1 = learnMore1;
    this.learnMore2 = learnMore2;
    this.photo = photo;
    this.rectangle = rectangle;
    this.text = text;
    this.title1 = title1;
    this.title2 = title2;
    this.toolbar = toolbar;
    this.useEbird = useEbird;
  }

  /**
   * The subclass stores the value, marks its dirty bit and requests a rebind; the views themselves
   * change only when the pending bindings run.
   */
  public abstract void setIsEbirdInstalled(@Nullable Boolean isEbirdInstalled);

  @Nullable
  public Boolean getIsEbirdInstalled() {
    // Returns the stored value as is, including null, not the unboxed false the views are bound
    // with.
    return mIsEbirdInstalled;
  }

  public abstract void setIsEbird(@Nullable Boolean isEbird);

  @Nullable
  public Boolean getIsEbird() {
    return mIsEbird;
  }

  /**
   * Uses the default binding component; with attachToRoot true the layout is added to root,
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivitySaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in inflateInternal with this same layout resource, so the result
    // always matches activity_save_sighting_preference.
    return ViewDataBinding.<ActivitySaveSightingPreferenceBinding>inflateInternal(inflater, R.layout.activity_save_sighting_preference, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySaveSightingPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is detached and gets no parent layout parameters.
    return ViewDataBinding.<ActivitySaveSightingPreferenceBinding>inflateInternal(inflater, R.layout.activity_save_sighting_preference, null, false, component);
  }

  public static ActivitySaveSightingPreferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySaveSightingPreferenceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view really was inflated from activity_save_sighting_preference.
    return (ActivitySaveSightingPreferenceBinding)bind(component, view, R.layout.activity_save_sighting_preference);
  }
}
