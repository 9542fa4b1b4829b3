/*
 * Gives typed access to the size step layout under a ConstraintLayout root. It holds four bird
 * images, seven radio buttons, a selected-size text, and nested bindings for the included next
 * button and title. Both inflate overloads call bind, which resolves fourteen children by id in a
 * fixed order and stops at the first one it cannot find. Nothing here links the radio buttons to
 * each other or to the text, so any such wiring belongs to the code that uses the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentClassicIdSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bird1 to bird4 are image views found under ids of the same names; this binding sets no images
   * on them.
   */
  @NonNull
  public final ImageView bird1;

  @NonNull
  public final ImageView bird2;

  @NonNull
  public final ImageView bird3;

  @NonNull
  public final ImageView bird4;

  /**
   * Nested binding for the included next button, wrapping the view found under btn_next.
   */
  @NonNull
  public final ButtonNextBinding btnNext;

  /**
   * Field names drop the underscore of the layout ids: radioButton1 is bound from
   * R.id.radioButton_1, and so on up to radioButton_7.
   */
  @NonNull
  public final MaterialRadioButton radioButton1;

  @NonNull
  public final MaterialRadioButton radioButton2;

  @NonNull
  public final MaterialRadioButton radioButton3;

  @NonNull
  public final MaterialRadioButton radioButton4;

  @NonNull
  public final MaterialRadioButton radioButton5;

  @NonNull
  public final MaterialRadioButton radioButton6;

  @NonNull
  public final MaterialRadioButton radioButton7;

  @NonNull
  public final TextView selectedSize;

  /**
   * Nested binding for the included title, wrapping the view found under title_include.
   */
  @NonNull
  public final ClassicIdTitleBinding titleInclude;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so no
   * field of this class is null.
   */
  private FragmentClassicIdSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bird1, @NonNull ImageView bird2, @NonNull ImageView bird3,
      @NonNull ImageView bird4, @NonNull ButtonNextBinding btnNext,
      @NonNull MaterialRadioButton radioButton1, @NonNull MaterialRadioButton radioButton2,
      @NonNull MaterialRadioButton radioButton3, @NonNull MaterialRadioButton radioButton4,
      @NonNull MaterialRadioButton radioButton5, @NonNull MaterialRadioButton radioButton6,
      @NonNull MaterialRadioButton radioButton7, @NonNull TextView selectedSize,
      @NonNull ClassicIdTitleBinding titleInclude) {
    this.rootView = rootView;
    this.bird1 = bird1;
    this.bird2 = bird2;
    this.bird3 = bird3;
    this.bird4 = bird4;
    this.btnNext = btnNext;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.selectedSize = selectedSize;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicIdSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicIdSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_classic_id_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicIdSizeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Each step sets id before searching, so on a break id still holds the value that failed. For
    // example, if radioButton_3 is missing, id is R.id.radioButton_3 and the thrown message names
    // it.
    missingId: {
      id = R.id.bird1;
      ImageView bird1 = ViewBindings.findChildViewById(rootView, id);
      if (bird1 == null) {
        break missingId;
      }

      id = R.id.bird2;
      ImageView bird2 = ViewBindings.findChildViewById(rootView, id);
      if (bird2 == null) {
        break missingId;
      }

      id = R.id.bird3;
      ImageView bird3 = ViewBindings.findChildViewById(rootView, id);
      if (bird3 == null) {
        break missingId;
      }

      id = R.id.bird4;
      ImageView bird4 = ViewBindings.findChildViewById(rootView, id);
      if (bird4 == null) {
        break missingId;
      }

      // btn_next is checked after the four images and before the radio buttons, so a missing next
      // button hides any missing radio button from the error.
      id = R.id.btn_next;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      ButtonNextBinding binding_btnNext = ButtonNextBinding.bind(btnNext);

      id = R.id.radioButton_1;
      MaterialRadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton_2;
      MaterialRadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton_3;
      MaterialRadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton_4;
      MaterialRadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radioButton_5;
      MaterialRadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.radioButton_6;
      MaterialRadioButton radioButton6 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton6 == null) {
        break missingId;
      }

      id = R.id.radioButton_7;
      MaterialRadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.selected_size;
      TextView selectedSize = ViewBindings.findChildViewById(rootView, id);
      if (selectedSize == null) {
        break missingId;
      }

      id = R.id.title_include;
      View titleInclude = ViewBindings.findChildViewById(rootView, id);
      if (titleInclude == null) {
        break missingId;
      }
      ClassicIdTitleBinding binding_titleInclude = ClassicIdTitleBinding.bind(titleInclude);

      // The root must be a ConstraintLayout for this cast; the fourteen children are passed in the
      // constructor's parameter order.
      return new FragmentClassicIdSizeBinding((ConstraintLayout) rootView, bird1, bird2, bird3,
          bird4, binding_btnNext, radioButton1, radioButton2, radioButton3, radioButton4,
          radioButton5, radioButton6, radioButton7, selectedSize, binding_titleInclude);
    }
    // Reached only through a break; the message names the failing resource id as
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
