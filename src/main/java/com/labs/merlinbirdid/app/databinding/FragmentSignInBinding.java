/*
 * Wraps the sign-in layout's root and eight required child views. Both inflate overloads inflate
 * the layout without attaching it, optionally add it to the parent, and hand the root to bind.
 * bind looks up each view by id in a fixed order and either builds the binding or throws, naming
 * the first id it could not find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for fragment_sign_in.xml: its root and the views with ids that the code reads.
 */
public final class FragmentSignInBinding implements ViewBinding {
  /**
   * The layout's top view, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView error;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView problems;

  @NonNull
  public final MaterialButton createAccount;

  /**
   * Private, so instances come only from bind, which passes a non-null argument for every view.
   */
  private FragmentSignInBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView close,
      @NonNull TextInputEditText username,
      @NonNull TextInputEditText password,
      @NonNull TextView error,
      @NonNull MaterialButton submit,
      @NonNull CircularProgressIndicator progress,
      @NonNull TextView problems,
      @NonNull MaterialButton createAccount) {
    this.rootView = rootView;
    this.close = close;
    this.username = username;
    this.password = password;
    this.error = error;
    this.submit = submit;
    this.progress = progress;
    this.problems = problems;
    this.createAccount = createAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params of the parent's
    // type. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. Only a run with all
    // eight views found reaches the return.
    missingId: {
      // id is reassigned before each lookup, so after a break it names exactly the missing view.
      // If username is absent, for example, id still holds R.id.username and the lookups after it
      // are skipped.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.submit;
      MaterialButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.problems;
      TextView problems = ViewBindings.findChildViewById(rootView, id);
      if (problems == null) {
        break missingId;
      }

      id = R.id.create_account;
      MaterialButton createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }
      // The root must be a LinearLayout. Any other view type fails here with a ClassCastException.
      return new FragmentSignInBinding((LinearLayout) rootView, close, username, password, error, submit, progress, problems, createAccount);
    }
    // getResourceName returns the full package:type/entry name, which makes the message identify
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
