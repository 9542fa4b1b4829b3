/*
 * Binds the color_picker layout: under a RelativeLayout root it exposes a Next button, a GridView,
 * a toolbar container FrameLayout and three text views. Both inflate overloads end in bind. bind
 * resolves the six children in order and builds the binding only when every one is present.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class ColorPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final GridView gridViewColor;

  @NonNull
  public final TextView textViewSelect;

  @NonNull
  public final TextView titleLocation;

  @NonNull
  public final FrameLayout toolbarContainer;

  private ColorPickerBinding(@NonNull RelativeLayout rootView, @NonNull Button btNext,
      @NonNull TextView colorText, @NonNull GridView gridViewColor,
      @NonNull TextView textViewSelect, @NonNull TextView titleLocation,
      @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.colorText = colorText;
    this.gridViewColor = gridViewColor;
    this.textViewSelect = textViewSelect;
    this.titleLocation = titleLocation;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and calls addView itself, so bind always receives the layout's root.
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The lookups run btNext, color_text, gridView_color, textView_select, title_location, then
    // toolbar_container. The first one not found breaks out with id still naming it.
    missingId: {
      id = R.id.btNext;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.color_text;
      TextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = R.id.gridView_color;
      GridView gridViewColor = ViewBindings.findChildViewById(rootView, id);
      if (gridViewColor == null) {
        break missingId;
      }

      id = R.id.textView_select;
      TextView textViewSelect = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelect == null) {
        break missingId;
      }

      id = R.id.title_location;
      TextView titleLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleLocation == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so any other root type throws ClassCastException here.
      return new ColorPickerBinding((RelativeLayout) rootView, btNext, colorText, gridViewColor,
          textViewSelect, titleLocation, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, so a layout change that drops or
    // renames one of these ids fails at bind time rather than on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
