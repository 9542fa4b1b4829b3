/*
 * Holds typed references to the views of the character_picker layout: a button, two text views, a
 * radio group and six radio buttons under a RelativeLayout root. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order and builds the binding only when all of
 * them are found. A binding never changes once built, so callers read its public fields directly
 * after inflate or bind returns.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class CharacterPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final TextView characterText;

  @NonNull
  public final RadioButton radioBtn1;

  @NonNull
  public final RadioButton radioBtn2;

  @NonNull
  public final RadioButton radioBtn3;

  @NonNull
  public final RadioButton radioBtn4;

  @NonNull
  public final RadioButton radioBtn5;

  @NonNull
  public final RadioButton radioBtn6;

  @NonNull
  public final RadioGroup radiogroup1;

  @NonNull
  public final TextView titleLocation;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private CharacterPickerBinding(@NonNull RelativeLayout rootView, @NonNull Button btNext,
      @NonNull TextView characterText, @NonNull RadioButton radioBtn1,
      @NonNull RadioButton radioBtn2, @NonNull RadioButton radioBtn3,
      @NonNull RadioButton radioBtn4, @NonNull RadioButton radioBtn5,
      @NonNull RadioButton radioBtn6, @NonNull RadioGroup radiogroup1,
      @NonNull TextView titleLocation) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.characterText = characterText;
    this.radioBtn1 = radioBtn1;
    this.radioBtn2 = radioBtn2;
    this.radioBtn3 = radioBtn3;
    this.radioBtn4 = radioBtn4;
    this.radioBtn5 = radioBtn5;
    this.radioBtn6 = radioBtn6;
    this.radiogroup1 = radiogroup1;
    this.titleLocation = titleLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacterPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacterPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.character_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterPickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each lookup stores its id before searching, so after a break id still names the absent view.
    // For example, if radio_btn_4 is missing, the first five lookups pass and the error names
    // radio_btn_4.
    missingId: {
      id = R.id.btNext;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.character_text;
      TextView characterText = ViewBindings.findChildViewById(rootView, id);
      if (characterText == null) {
        break missingId;
      }

      id = R.id.radio_btn_1;
      RadioButton radioBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn1 == null) {
        break missingId;
      }

      id = R.id.radio_btn_2;
      RadioButton radioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn2 == null) {
        break missingId;
      }

      id = R.id.radio_btn_3;
      RadioButton radioBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn3 == null) {
        break missingId;
      }

      id = R.id.radio_btn_4;
      RadioButton radioBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn4 == null) {
        break missingId;
      }

      id = R.id.radio_btn_5;
      RadioButton radioBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn5 == null) {
        break missingId;
      }

      id = R.id.radio_btn_6;
      RadioButton radioBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn6 == null) {
        break missingId;
      }

      id = R.id.radiogroup1;
      RadioGroup radiogroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radiogroup1 == null) {
        break missingId;
      }

      id = R.id.title_location;
      TextView titleLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleLocation == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout without a check, so binding a view with another root type
      // throws ClassCastException here, after all children were found.
      return new CharacterPickerBinding((RelativeLayout) rootView, btNext, characterText,
          radioBtn1, radioBtn2, radioBtn3, radioBtn4, radioBtn5, radioBtn6, radiogroup1,
          titleLocation);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
