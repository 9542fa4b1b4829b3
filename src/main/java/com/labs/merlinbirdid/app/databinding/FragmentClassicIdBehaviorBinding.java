/*
 * Binds the fragment_classic_id_behavior layout, whose root is a ConstraintLayout. It exposes a
 * next-button include, six MaterialRadioButtons, a RadioGroup, a NestedScrollView and a title
 * include. bind makes ten ID lookups in declaration order and wraps the two includes in
 * ButtonNextBinding and ClassicIdTitleBinding. It builds the binding only after every lookup
 * succeeds. The first missing ID ends the search and is reported by resource name in a
 * NullPointerException.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentClassicIdBehaviorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding for the included next-button layout rather than a view; the button itself is reached
   * through that binding's fields.
   */
  @NonNull
  public final ButtonNextBinding btnNext;

  /**
   * radioBtn1 to radioBtn6 map in order to radio_btn_1 to radio_btn_6; they are separate fields
   * with no array, so code handling all six must name each one.
   */
  @NonNull
  public final MaterialRadioButton radioBtn1;

  @NonNull
  public final MaterialRadioButton radioBtn2;

  @NonNull
  public final MaterialRadioButton radioBtn3;

  @NonNull
  public final MaterialRadioButton radioBtn4;

  @NonNull
  public final MaterialRadioButton radioBtn5;

  @NonNull
  public final MaterialRadioButton radioBtn6;

  /**
   * Found by its own ID, independently of the six radio buttons.
   */
  @NonNull
  public final RadioGroup radioGroup;

  /**
   * A child found by R.id.scroll, not the root, because the root here is a ConstraintLayout.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ClassicIdTitleBinding titleInclude;

  /**
   * Private so only bind can construct it; the parameter order must match the argument order in
   * bind, since six of the parameters share one type and a swap would not fail to compile.
   */
  private FragmentClassicIdBehaviorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonNextBinding btnNext, @NonNull MaterialRadioButton radioBtn1,
      @NonNull MaterialRadioButton radioBtn2, @NonNull MaterialRadioButton radioBtn3,
      @NonNull MaterialRadioButton radioBtn4, @NonNull MaterialRadioButton radioBtn5,
      @NonNull MaterialRadioButton radioBtn6, @NonNull RadioGroup radioGroup,
      @NonNull NestedScrollView scroll, @NonNull ClassicIdTitleBinding titleInclude) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.radioBtn1 = radioBtn1;
    this.radioBtn2 = radioBtn2;
    this.radioBtn3 = radioBtn3;
    this.radioBtn4 = radioBtn4;
    this.radioBtn5 = radioBtn5;
    this.radioBtn6 = radioBtn6;
    this.radioGroup = radioGroup;
    this.scroll = scroll;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicIdBehaviorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicIdBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root; attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_classic_id_behavior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicIdBehaviorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order: btn_next, radio_btn_1 to radio_btn_6, radio_group, scroll, title_include. For
    // example, if radio_btn_3 and scroll are both missing, the message names radio_btn_3, and
    // ButtonNextBinding.bind has already run.
    missingId: {
      id = R.id.btn_next;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // Runs before any radio button lookup, and any exception it throws propagates without the
      // missing-ID message.
      ButtonNextBinding binding_btnNext = ButtonNextBinding.bind(btnNext);

      id = R.id.radio_btn_1;
      MaterialRadioButton radioBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn1 == null) {
        break missingId;
      }

      id = R.id.radio_btn_2;
      MaterialRadioButton radioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn2 == null) {
        break missingId;
      }

      id = R.id.radio_btn_3;
      MaterialRadioButton radioBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn3 == null) {
        break missingId;
      }

      id = R.id.radio_btn_4;
      MaterialRadioButton radioBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn4 == null) {
        break missingId;
      }

      id = R.id.radio_btn_5;
      MaterialRadioButton radioBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn5 == null) {
        break missingId;
      }

      id = R.id.radio_btn_6;
      MaterialRadioButton radioBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn6 == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.title_include;
      View titleInclude = ViewBindings.findChildViewById(rootView, id);
      if (titleInclude == null) {
        break missingId;
      }
      // The last nested bind; it runs only after the nine earlier lookups have all succeeded.
      ClassicIdTitleBinding binding_titleInclude = ClassicIdTitleBinding.bind(titleInclude);

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new FragmentClassicIdBehaviorBinding((ConstraintLayout) rootView, binding_btnNext,
          radioBtn1, radioBtn2, radioBtn3, radioBtn4, radioBtn5, radioBtn6, radioGroup, scroll,
          binding_titleInclude);
    }
    // id holds whichever of the ten IDs came back null, and getResourceName gives its readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
