/*
 * Declares the data-binding surface of the include_sound_id_live_messages layout: four views plus
 * two bindable variables, an adapter and a notCovered flag. The setters are abstract;
 * IncludeSoundIdLiveMessagesBindingImpl implements them, records which variable changed, and
 * rebinds the views from it. Each inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with this layout's id. Callers that give no component get
 * DataBindingUtil's default component.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.soundid.live.ui.LiveMessagesUiAdapter;

public abstract class IncludeSoundIdLiveMessagesBinding extends ViewDataBinding {
  @NonNull
  public final TextView location;

  @NonNull
  public final MaterialButton manualLocation;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView whyNotIdentifying;

  /**
   * Read during executeBindings in the subclass. A direct write skips the dirty flag that
   * setAdapter sets, so the views would not be refreshed until some other change triggers a
   * rebind.
   */
  @Bindable
  protected LiveMessagesUiAdapter mAdapter;

  /**
   * Defaults to false until setNotCovered is called. In the subclass, false hides
   * whyNotIdentifying.
   */
  @Bindable
  protected boolean mNotCovered;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The subclass passes
   * 0.
   */
  protected IncludeSoundIdLiveMessagesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView location, MaterialButton manualLocation, TextView title,
      TextView whyNotIdentifying) {
    super(_bindingComponent, _root, _localFieldCount);
    this.location = location;
    this.manualLocation = manualLocation;
    this.title = title;
    this.whyNotIdentifying = whyNotIdentifying;
  }

  /**
   * A null adapter is accepted; the subclass then binds null text into the views and hides
   * location and manualLocation.
   */
  public abstract void setAdapter(@Nullable LiveMessagesUiAdapter adapter);

  @Nullable
  public LiveMessagesUiAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setNotCovered(boolean notCovered);

  public boolean getNotCovered() {
    return mNotCovered;
  }

  /**
   * Delegates to the four-argument overload with the default component, which leads to
   * inflateInternal for this layout.
   */
  @NonNull
  public static IncludeSoundIdLiveMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeSoundIdLiveMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeSoundIdLiveMessagesBinding>inflateInternal(inflater, R.layout.include_sound_id_live_messages, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, using the default component.
   */
  @NonNull
  public static IncludeSoundIdLiveMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeSoundIdLiveMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeSoundIdLiveMessagesBinding>inflateInternal(inflater, R.layout.include_sound_id_live_messages, null, false, component);
  }

  /**
   * Wraps an already inflated view using the default component, through the deprecated overload
   * below.
   */
  @NonNull
  public static IncludeSoundIdLiveMessagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeSoundIdLiveMessagesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so its result is cast to this abstract class.
    return (IncludeSoundIdLiveMessagesBinding)bind(component, view, R.layout.include_sound_id_live_messages);
  }
}
