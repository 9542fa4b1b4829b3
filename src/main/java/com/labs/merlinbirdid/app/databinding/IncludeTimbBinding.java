/*
 * Declares the handle for the single button in the include_timb layout and a bindable species
 * account that a subclass applies. Static inflate and bind overloads get the concrete binding
 * through ViewDataBinding for that layout resource. The shorter overloads fill in the default
 * binding component. getSpeciesAccount returns whatever the last setter call stored, or null
 * before any call.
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

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

/**
 * Data binding for include_timb.xml. The layout is bound by IncludeTimbBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/include_timb_0".
 */
public abstract class IncludeTimbBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton timb;

  /**
   * Stays null until setSpeciesAccount runs; the subclass writes this field.
   */
  @Bindable
  protected SpeciesAccountData mSpeciesAccount;

  protected IncludeTimbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton timb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timb = timb;
  }

  /**
   * getSpeciesAccount returns mSpeciesAccount, so an implementation must store the value there for
   * the getter to see it.
   */
  public abstract void setSpeciesAccount(@Nullable SpeciesAccountData speciesAccount);

  @Nullable
  public SpeciesAccountData getSpeciesAccount() {
    return mSpeciesAccount;
  }

  @NonNull
  public static IncludeTimbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, so both overloads share one
    // inflate path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeTimbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeTimbBinding>inflateInternal(inflater, R.layout.include_timb, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeTimbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeTimbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root to a parent.
    return ViewDataBinding.<IncludeTimbBinding>inflateInternal(inflater, R.layout.include_timb, null, false, component);
  }

  public static IncludeTimbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static IncludeTimbBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view from include_timb; the cast succeeds only when the binding found was
    // made for that layout.
    return (IncludeTimbBinding)bind(component, view, R.layout.include_timb);
  }
}
