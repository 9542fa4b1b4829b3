/*
 * Declares the two action buttons of an identification result card, info and timb, and two boolean
 * flags that drive how the card is shown. The concrete subclass implements the setters so that a
 * change marks the binding dirty and refreshes the views, and the getters read the last stored
 * flag back. Static inflate and bind methods create an instance from this layout or from a view
 * already inflated with it.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public abstract class IncludeIdResultCardActionsBinding extends ViewDataBinding {
  /**
   * Button references set once in the constructor; the subclass passes them in the order info,
   * then timb.
   */
  @NonNull
  public final MaterialButton info;

  @NonNull
  public final MaterialButton timb;

  /**
   * Both flags start as false, which is what the getters return before any setter call.
   */
  @Bindable
  protected boolean mIsBotd;

  @Bindable
  protected boolean mIsBotdObserved;

  protected IncludeIdResultCardActionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton info, MaterialButton timb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.info = info;
    this.timb = timb;
  }

  /**
   * Implemented by the subclass, which also triggers a rebind so the button text follows the new
   * value.
   */
  public abstract void setIsBotd(boolean isBotd);

  public boolean getIsBotd() {
    return mIsBotd;
  }

  public abstract void setIsBotdObserved(boolean isBotdObserved);

  public boolean getIsBotdObserved() {
    return mIsBotdObserved;
  }

  /**
   * Inflates with the default component; attachToRoot decides whether the view is added to root or
   * only sized by it.
   */
  @NonNull
  public static IncludeIdResultCardActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeIdResultCardActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeIdResultCardActionsBinding>inflateInternal(inflater, R.layout.include_id_result_card_actions, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeIdResultCardActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeIdResultCardActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeIdResultCardActionsBinding>inflateInternal(inflater, R.layout.include_id_result_card_actions, null, false, component);
  }

  /**
   * Wraps an existing view of this layout, using the default component.
   */
  public static IncludeIdResultCardActionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeIdResultCardActionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (IncludeIdResultCardActionsBinding)bind(component, view, R.layout.include_id_result_card_actions);
  }
}
