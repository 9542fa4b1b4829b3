/*
 * Gives typed access to the date step layout: a ConstraintLayout root holding a calendar image, a
 * change-date button and a date text, plus an included next button and title, each wrapped in its
 * own nested binding. Callers either inflate the layout or bind a view they already have. Both
 * paths end in bind, which looks up every child by id and throws as soon as one is absent.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentClassicIdDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included next button, wrapping the view found under btn_next.
   */
  @NonNull
  public final ButtonNextBinding btnNext;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final MaterialButton changeDate;

  @NonNull
  public final TextView date;

  /**
   * Same object as rootView, because bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout scroll;

  @NonNull
  public final ClassicIdTitleBinding titleInclude;

  private FragmentClassicIdDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonNextBinding btnNext, @NonNull ImageView calendar,
      @NonNull MaterialButton changeDate, @NonNull TextView date,
      @NonNull ConstraintLayout scroll, @NonNull ClassicIdTitleBinding titleInclude) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.calendar = calendar;
    this.changeDate = changeDate;
    this.date = date;
    this.scroll = scroll;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicIdDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicIdDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is done
    // separately below. The parent must be non-null when attachToParent is true, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.fragment_classic_id_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicIdDateBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Views are checked in this order, so when several are absent the message names the first one.
    // For example, a layout lacking both calendar and date reports calendar.
    missingId: {
      id = R.id.btn_next;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      ButtonNextBinding binding_btnNext = ButtonNextBinding.bind(btnNext);

      id = R.id.calendar;
      ImageView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.change_date;
      MaterialButton changeDate = ViewBindings.findChildViewById(rootView, id);
      if (changeDate == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast and the one in the constructor
      // call throw ClassCastException.
      ConstraintLayout scroll = (ConstraintLayout) rootView;

      id = R.id.title_include;
      View titleInclude = ViewBindings.findChildViewById(rootView, id);
      if (titleInclude == null) {
        break missingId;
      }
      ClassicIdTitleBinding binding_titleInclude = ClassicIdTitleBinding.bind(titleInclude);

      return new FragmentClassicIdDateBinding((ConstraintLayout) rootView, binding_btnNext,
          calendar, changeDate, date, scroll, binding_titleInclude);
    }
    // Reached only through a break, when id still holds the id that failed; getResourceName turns
    // it into package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
