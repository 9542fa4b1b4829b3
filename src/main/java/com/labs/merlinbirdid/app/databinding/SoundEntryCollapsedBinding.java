/*
 * Declares the views and two bindable variables of the collapsed sound entry layout, and leaves
 * the setters to the concrete subclass that writes values into the views. Callers get an instance
 * from the static inflate or bind methods, all of which target the sound_entry_collapsed layout.
 * They then set an item and the minimal-metadata flag, and on the next rebind the subclass pushes
 * them into the date, location, title and group views. The view fields are final and assigned
 * once, so they keep pointing at the views found when the layout was mapped.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;

public abstract class SoundEntryCollapsedBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final Group group;

  @NonNull
  public final TextView location;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout soundItem;

  @NonNull
  public final TextView title;

  /**
   * Item last given to setItem, which getItem returns as stored; when the subclass binds a null
   * item, the three text views receive null text.
   */
  @Bindable
  protected SoundCallsItem mItem;

  /**
   * When true, the subclass hides the group view with View.GONE; when false, it shows the group.
   */
  @Bindable
  protected boolean mIsMinimalMetadata;

  /**
   * The view arguments must come in the order date, group, location, playPauseButton, soundItem,
   * title, matching the casts the subclass applies to its mapped views.
   */
  protected SoundEntryCollapsedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, Group group, TextView location, ImageView playPauseButton,
      ConstraintLayout soundItem, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.group = group;
    this.location = location;
    this.playPauseButton = playPauseButton;
    this.soundItem = soundItem;
    this.title = title;
  }

  public abstract void setItem(@Nullable SoundCallsItem item);

  @Nullable
  public SoundCallsItem getItem() {
    return mItem;
  }

  public abstract void setIsMinimalMetadata(boolean isMinimalMetadata);

  public boolean getIsMinimalMetadata() {
    return mIsMinimalMetadata;
  }

  /**
   * Passes the default binding component so callers need not supply one; attachToRoot is honoured
   * by the shared inflation in ViewDataBinding.
   */
  @NonNull
  public static SoundEntryCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundEntryCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SoundEntryCollapsedBinding>inflateInternal(inflater, R.layout.sound_entry_collapsed, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static SoundEntryCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SoundEntryCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SoundEntryCollapsedBinding>inflateInternal(inflater, R.layout.sound_entry_collapsed, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component; the view must come from
   * the sound_entry_collapsed layout.
   */
  public static SoundEntryCollapsedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SoundEntryCollapsedBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class, and the cast assumes the view was
    // inflated from this layout.
    return (SoundEntryCollapsedBinding)bind(component, view, R.layout.sound_entry_collapsed);
  }
}
