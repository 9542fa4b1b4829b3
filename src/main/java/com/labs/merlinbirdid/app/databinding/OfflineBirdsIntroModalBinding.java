/*
 * Inflates or wraps a view tree with a LinearLayout root and exposes its two buttons, check_it_out
 * and learn_more, as typed fields. Each inflate path funnels into bind, which finds both buttons
 * by id in that order and either returns a new holder or throws on the first one missing. The
 * private constructor leaves bind as the only way to create an instance.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for offline_birds_intro_modal.xml: its root and the views with ids that the code reads.
 */
public final class OfflineBirdsIntroModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton checkItOut;

  @NonNull
  public final MaterialButton learnMore;

  private OfflineBirdsIntroModalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton checkItOut,
      @NonNull MaterialButton learnMore) {
    this.rootView = rootView;
    this.checkItOut = checkItOut;
    this.learnMore = learnMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineBirdsIntroModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineBirdsIntroModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root rather than parent, which bind
    // needs; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.offline_birds_intro_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineBirdsIntroModalBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw, with
    // id left at the lookup that failed.
    missingId: {
      id = R.id.check_it_out;
      MaterialButton checkItOut = ViewBindings.findChildViewById(rootView, id);
      if (checkItOut == null) {
        break missingId;
      }

      id = R.id.learn_more;
      MaterialButton learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new OfflineBirdsIntroModalBinding((LinearLayout) rootView, checkItOut, learnMore);
    }
    // If check_it_out is missing, learn_more is never searched for and the message names
    // check_it_out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
