/*
 * Binds a layout whose only view is a MaterialSwitch, so the root and switchWidget fields refer to
 * the same object. No child lookup is needed; bind just null-checks and casts the given view.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.labs.merlinbirdid.app.R;

/**
 * A view binding class for the layout file {@code custom_preference_widget_switch.xml}.
 */
public final class CustomPreferenceWidgetSwitchBinding implements ViewBinding {
  @NonNull
  private final MaterialSwitch rootView;

  @NonNull
  public final MaterialSwitch switchWidget;

  private CustomPreferenceWidgetSwitchBinding(@NonNull MaterialSwitch rootView,
      @NonNull MaterialSwitch switchWidget) {
    this.rootView = rootView;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public MaterialSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPreferenceWidgetSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPreferenceWidgetSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends layout parameters; the explicit addView
    // attaches it when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_preference_widget_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPreferenceWidgetSwitchBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null can still arrive; this fails early
    // with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a MaterialSwitch.
    MaterialSwitch switchWidget = (MaterialSwitch) rootView;

    return new CustomPreferenceWidgetSwitchBinding((MaterialSwitch) rootView, switchWidget);
  }
}
