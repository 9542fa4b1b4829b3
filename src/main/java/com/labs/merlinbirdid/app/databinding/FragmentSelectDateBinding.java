/*
 * Binds the fragment_select_date layout: a scroll-view root holding a date picker and a radio
 * group with three choices. inflate creates the view tree and passes it to bind. bind looks up
 * each required child by id and, if any is absent, fails with that id's resource name.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentSelectDateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final RadioGroup radios;

  @NonNull
  public final RadioButton rbSpecificDate;

  @NonNull
  public final RadioButton rbToday;

  @NonNull
  public final RadioButton rbYearRound;

  private FragmentSelectDateBinding(@NonNull NestedScrollView rootView,
      @NonNull DatePicker datePicker, @NonNull RadioGroup radios,
      @NonNull RadioButton rbSpecificDate, @NonNull RadioButton rbToday,
      @NonNull RadioButton rbYearRound) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.radios = radios;
    this.rbSpecificDate = rbSpecificDate;
    this.rbToday = rbToday;
    this.rbYearRound = rbYearRound;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attach is false here. The view is added by hand
    // below, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_select_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectDateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one error path. id always holds the id
    // last tried, so the message names the first view not found. Views are checked in the order
    // listed, so if both date_picker and radios are missing, only date_picker is reported.
    missingId: {
      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.radios;
      RadioGroup radios = ViewBindings.findChildViewById(rootView, id);
      if (radios == null) {
        break missingId;
      }

      id = R.id.rb_specific_date;
      RadioButton rbSpecificDate = ViewBindings.findChildViewById(rootView, id);
      if (rbSpecificDate == null) {
        break missingId;
      }

      id = R.id.rb_today;
      RadioButton rbToday = ViewBindings.findChildViewById(rootView, id);
      if (rbToday == null) {
        break missingId;
      }

      id = R.id.rb_year_round;
      RadioButton rbYearRound = ViewBindings.findChildViewById(rootView, id);
      if (rbYearRound == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root must be a NestedScrollView or the
      // cast throws ClassCastException.
      return new FragmentSelectDateBinding((NestedScrollView) rootView, datePicker, radios,
          rbSpecificDate, rbToday, rbYearRound);
    }
    // The String named missingId does not clash with the label of the same name, since Java keeps
    // labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
