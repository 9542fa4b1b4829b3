/*
 * Binds the date-selection screen: a RelativeLayout root holding a next button, three text views,
 * a selected-date container and a toolbar frame. inflate always inflates without attaching and
 * then calls bind, which finds all six children by id in a fixed order and hands them to the
 * private constructor. A binding is produced only when every child is present; otherwise bind
 * throws naming the missing one, so callers never receive a partly filled holder.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class BirdIdDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final TextView datepickerText;

  @NonNull
  public final TextView datetitleLocation;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final LinearLayout selectedDateContainer;

  @NonNull
  public final FrameLayout toolbarContainer;

  /**
   * Only bind calls this constructor, after checking that none of the six views is null.
   */
  private BirdIdDateBinding(@NonNull RelativeLayout rootView, @NonNull Button btNext,
      @NonNull TextView datepickerText, @NonNull TextView datetitleLocation,
      @NonNull TextView selectedDate, @NonNull LinearLayout selectedDateContainer,
      @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.datepickerText = datepickerText;
    this.datetitleLocation = datetitleLocation;
    this.selectedDate = selectedDate;
    this.selectedDateContainer = selectedDateContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirdIdDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirdIdDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bird_id_date, parent, false);
    // With attachToParent true the parent must be non-null; the view is added here because the
    // inflater was told not to attach it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirdIdDateBinding bind(@NonNull View rootView) {
    int id;
    // Example: if datepicker_text is absent, btNext is found, id becomes R.id.datepicker_text, the
    // lookup returns null, the block is left, and the exception names datepicker_text; the later
    // four views are never searched.
    missingId: {
      id = R.id.btNext;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.datepicker_text;
      TextView datepickerText = ViewBindings.findChildViewById(rootView, id);
      if (datepickerText == null) {
        break missingId;
      }

      id = R.id.datetitle_location;
      TextView datetitleLocation = ViewBindings.findChildViewById(rootView, id);
      if (datetitleLocation == null) {
        break missingId;
      }

      id = R.id.selectedDate;
      TextView selectedDate = ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      id = R.id.selectedDateContainer;
      LinearLayout selectedDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedDateContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The cast needs the view passed to bind to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new BirdIdDateBinding((RelativeLayout) rootView, btNext, datepickerText,
          datetitleLocation, selectedDate, selectedDateContainer, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
