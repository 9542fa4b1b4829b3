/*
 * Gives typed access to the title and sign-in button of the life list login layout, which declares
 * no bindable variables. Every inflate overload reaches inflateInternal with this layout's id, and
 * the shorter ones fill in the default binding component. The bind overloads do the same for a
 * view that is already inflated. The constructor stores both views once, so the implementing class
 * must find them before calling it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * Data binding for include_life_list_login.xml. The layout is bound by IncludeLifeListLoginBindingImpl, which DataBinderMapperImpl
 * creates from the root's tag "layout/include_life_list_login_0".
 */
public abstract class IncludeLifeListLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton signIn;


  /**
   * _localFieldCount is the number of observed fields, which the implementing class here passes as
   * 0.
   */
  protected IncludeLifeListLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title,
      MaterialButton signIn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.signIn = signIn;
  }

  @NonNull
  public static IncludeLifeListLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Gives the same result as the four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeLifeListLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout's id and returns the binding typed to this class.
    return ViewDataBinding.<IncludeLifeListLoginBinding>inflateInternal(inflater, R.layout.include_life_list_login, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeLifeListLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component and inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static IncludeLifeListLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the root has no parent layout parameters until it is
    // added.
    return ViewDataBinding.<IncludeLifeListLoginBinding>inflateInternal(inflater, R.layout.include_life_list_login, null, false, component);
  }

  public static IncludeLifeListLoginBinding bind(@NonNull View view) {
    // For a view inflated earlier from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static IncludeLifeListLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build for the view. The cast then
    // narrows it to this type.
    return (IncludeLifeListLoginBinding)bind(component, view, R.layout.include_life_list_login);
  }
}
