/*
 * Wraps the sign-in help layout's root and its three required text views. The inflate overloads
 * inflate the layout detached, optionally add it to the parent, and pass the root to bind. bind
 * looks up the three ids in order and throws for the first one it cannot find.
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

import com.labs.merlinbirdid.app.R;

/**
 * View binding for fragment_sign_in_help.xml: its root and the views with ids that the code reads.
 */
public final class FragmentSignInHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgotUsername;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextView getHelp;

  /**
   * Private, so only bind creates instances, and it does so after every lookup has succeeded.
   */
  private FragmentSignInHelpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView forgotUsername,
      @NonNull TextView forgotPassword,
      @NonNull TextView getHelp) {
    this.rootView = rootView;
    this.forgotUsername = forgotUsername;
    this.forgotPassword = forgotPassword;
    this.getHelp = getHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root the parent's type of layout params without
    // attaching it yet.
    View root = inflater.inflate(R.layout.fragment_sign_in_help, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInHelpBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // A missing view breaks out of this block to the throw. All three views must be found to
    // return.
    missingId: {
      // id is updated before each lookup, so the exception names the view that was missing, for
      // example forgot_password if only that one is absent.
      id = R.id.forgot_username;
      TextView forgotUsername = ViewBindings.findChildViewById(rootView, id);
      if (forgotUsername == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.get_help;
      TextView getHelp = ViewBindings.findChildViewById(rootView, id);
      if (getHelp == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws a ClassCastException.
      return new FragmentSignInHelpBinding((LinearLayout) rootView, forgotUsername, forgotPassword, getHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
