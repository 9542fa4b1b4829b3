/*
 * Declares the data-bound form of the fragment_dg_settings layout. It exposes six child views as
 * fields and holds one bindable DgState variable, whose setter is left to a subclass. The static
 * inflate and bind methods all go through the data binding library, using DataBindingUtil's
 * default component unless one is passed, and cast the result to this type.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.swarovski.dg.DgState;

public abstract class FragmentDgSettingsBinding extends ViewDataBinding {
  /**
   * Exactly one of activate and deactivate is visible at a time, chosen from the bound state's
   * active flag.
   */
  @NonNull
  public final MaterialButton activate;

  @NonNull
  public final LinearLayout contents;

  @NonNull
  public final MaterialButton deactivate;

  @NonNull
  public final ImageView dgLogo;

  @NonNull
  public final FrameLayout dgStatusContainer;

  @NonNull
  public final TextView dgTitle;

  /**
   * Current state shown by the layout. The subclass's setDgState writes it and getDgState reads
   * it; it is null until set.
   */
  @Bindable
  protected DgState mDgState;

  /**
   * _localFieldCount is passed to the base class unchanged, and the view arguments are stored as
   * the public fields.
   */
  protected FragmentDgSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton activate, LinearLayout contents, MaterialButton deactivate,
      ImageView dgLogo, FrameLayout dgStatusContainer, TextView dgTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activate = activate;
    this.contents = contents;
    this.deactivate = deactivate;
    this.dgLogo = dgLogo;
    this.dgStatusContainer = dgStatusContainer;
    this.dgTitle = dgTitle;
  }

  /**
   * Implementations store the state and schedule a rebind, so the views change on the next binding
   * pass, not during this call.
   */
  public abstract void setDgState(@Nullable DgState dgState);

  public DgState getDgState() {
    return mDgState;
  }

  @NonNull
  public static FragmentDgSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; the root is attached only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDgSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_dg_settings and returns the binding the library creates
    // for it, typed as this class.
    return ViewDataBinding.<FragmentDgSettingsBinding>inflateInternal(inflater, R.layout.fragment_dg_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDgSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDgSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view hierarchy itself.
    return ViewDataBinding.<FragmentDgSettingsBinding>inflateInternal(inflater, R.layout.fragment_dg_settings, null, false, component);
  }

  public static FragmentDgSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDgSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, telling the library which layout it came from.
    return (FragmentDgSettingsBinding)bind(component, view, R.layout.fragment_dg_settings);
  }
}
