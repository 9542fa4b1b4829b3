/*
 * Holds typed references to the views of the activity_login_success layout, so callers can reach
 * them without their own lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind finds each of the eight required children by id in a fixed order, stops at the
 * first one that is absent and reports it by resource name. The resulting object cannot change:
 * the root and every child reference are final and are set once in the private constructor.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class ActivityLoginSuccessBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns; bind casts the view it receives to FrameLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final TextView changeEmailText;

  @NonNull
  public final TextView checkEmailText;

  @NonNull
  public final TextView checkSpamText;

  @NonNull
  public final TextView confirmDaysText;

  @NonNull
  public final TextView emailSentText;

  @NonNull
  public final TextView gracePeriodOverText;

  @NonNull
  public final TextView sendAgainText;

  private ActivityLoginSuccessBinding(@NonNull FrameLayout rootView, @NonNull Button btNext,
      @NonNull TextView changeEmailText, @NonNull TextView checkEmailText,
      @NonNull TextView checkSpamText, @NonNull TextView confirmDaysText,
      @NonNull TextView emailSentText, @NonNull TextView gracePeriodOverText,
      @NonNull TextView sendAgainText) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.changeEmailText = changeEmailText;
    this.checkEmailText = checkEmailText;
    this.checkSpamText = checkSpamText;
    this.confirmDaysText = confirmDaysText;
    this.emailSentText = emailSentText;
    this.gracePeriodOverText = gracePeriodOverText;
    this.sendAgainText = sendAgainText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is attached
    // nowhere, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so parent only supplies layout parameters here.
    // Attaching happens separately below, which is why attachToParent true needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id in id before the lookup, so a break out of this labeled block leaves
    // id naming the view that was not found. For example, if check_spam_text is absent, btNext,
    // change_email_text and check_email_text have already been found and the exception names
    // check_spam_text.
    missingId: {
      id = R.id.btNext;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.change_email_text;
      TextView changeEmailText = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailText == null) {
        break missingId;
      }

      id = R.id.check_email_text;
      TextView checkEmailText = ViewBindings.findChildViewById(rootView, id);
      if (checkEmailText == null) {
        break missingId;
      }

      id = R.id.check_spam_text;
      TextView checkSpamText = ViewBindings.findChildViewById(rootView, id);
      if (checkSpamText == null) {
        break missingId;
      }

      id = R.id.confirm_days_text;
      TextView confirmDaysText = ViewBindings.findChildViewById(rootView, id);
      if (confirmDaysText == null) {
        break missingId;
      }

      id = R.id.email_sent_text;
      TextView emailSentText = ViewBindings.findChildViewById(rootView, id);
      if (emailSentText == null) {
        break missingId;
      }

      id = R.id.grace_period_over_text;
      TextView gracePeriodOverText = ViewBindings.findChildViewById(rootView, id);
      if (gracePeriodOverText == null) {
        break missingId;
      }

      id = R.id.send_again_text;
      TextView sendAgainText = ViewBindings.findChildViewById(rootView, id);
      if (sendAgainText == null) {
        break missingId;
      }

      return new ActivityLoginSuccessBinding((FrameLayout) rootView, btNext, changeEmailText,
          checkEmailText, checkSpamText, confirmDaysText, emailSentText, gracePeriodOverText,
          sendAgainText);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
