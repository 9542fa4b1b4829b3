/*
 * Holds the views of the email grace period screen: an email label, a period label and three
 * buttons. inflate creates the layout without attaching it, adds it to the parent only when asked,
 * and hands the root to bind. bind resolves every required view by id and throws on the first
 * missing one, so a returned binding always has all five views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for fragment_email_grace_period.xml: its root and the views with ids that the code reads.
 */
public final class FragmentEmailGracePeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email;

  /**
   * Filled from the view with id period.
   */
  @NonNull
  public final TextView period;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final MaterialButton sendAgain;

  @NonNull
  public final MaterialButton changeEmail;

  private FragmentEmailGracePeriodBinding(@NonNull LinearLayout rootView,
      @NonNull TextView email,
      @NonNull TextView period,
      @NonNull MaterialButton next,
      @NonNull MaterialButton sendAgain,
      @NonNull MaterialButton changeEmail) {
    this.rootView = rootView;
    this.email = email;
    this.period = period;
    this.next = next;
    this.sendAgain = sendAgain;
    this.changeEmail = changeEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailGracePeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailGracePeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root itself. Attaching
    // happens afterwards, and it throws NullPointerException if attachToParent is true but parent
    // is null.
    View root = inflater.inflate(R.layout.fragment_email_grace_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailGracePeriodBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // Each lookup stores its id before searching, so breaking out reports the exact id that
    // failed.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Lookups run in field order, so if several views are missing, the first in this order is
      // the one reported.
      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.send_again;
      MaterialButton sendAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendAgain == null) {
        break missingId;
      }

      id = R.id.change_email;
      MaterialButton changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }
      // The layout's root must be a LinearLayout for this cast to succeed.
      return new FragmentEmailGracePeriodBinding((LinearLayout) rootView, email, period, next, sendAgain, changeEmail);
    }
    // The exception message carries the resource name of the missing id, not its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
