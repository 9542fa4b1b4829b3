/*
 * Declares the data-binding surface of the include_species_name_section layout: a common-name
 * TextView, a share ImageView, and one bindable String variable. The setter is abstract and left
 * to a concrete subclass. The getter returns the stored field. The inflate and bind overloads pass
 * this layout's id to ViewDataBinding's inflateInternal or bind, with DataBindingUtil's default
 * component when none is supplied.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.R;

public abstract class IncludeSpeciesNameSectionBinding extends ViewDataBinding {
  /**
   * The TextView found in the layout. Its text is separate from mCommonName, which holds the bound
   * variable's value.
   */
  @NonNull
  public final TextView commonName;

  @NonNull
  public final ImageView share;

  /**
   * Holds the last value given to setCommonName and may be null. Views read it when the binding
   * executes.
   */
  @Bindable
  protected String mCommonName;

  /**
   * _localFieldCount tells the base class how many observable fields the concrete subclass tracks.
   */
  protected IncludeSpeciesNameSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView commonName, ImageView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonName = commonName;
    this.share = share;
  }

  /**
   * Accepts null. A concrete subclass stores the value and decides how it reaches the views.
   */
  public abstract void setCommonName(@Nullable String commonName);

  @Nullable
  public String getCommonName() {
    return mCommonName;
  }

  /**
   * Uses the default component and delegates to the four-argument overload.
   */
  @NonNull
  public static IncludeSpeciesNameSectionBinding inflate(@NonNull LayoutInflater inflater,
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
  public static IncludeSpeciesNameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeSpeciesNameSectionBinding>inflateInternal(inflater, R.layout.include_species_name_section, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static IncludeSpeciesNameSectionBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static IncludeSpeciesNameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeSpeciesNameSectionBinding>inflateInternal(inflater, R.layout.include_species_name_section, null, false, component);
  }

  /**
   * Wraps an already inflated view with the default component through the deprecated overload
   * below.
   */
  public static IncludeSpeciesNameSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static IncludeSpeciesNameSectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this class.
    return (IncludeSpeciesNameSectionBinding)bind(component, view, R.layout.include_species_name_section);
  }
}
