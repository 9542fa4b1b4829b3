/*
 * Inflates or wraps the fragment_authentication layout and exposes its sign-in views as typed
 * final fields. Both inflate overloads end in bind. bind looks up a button, two text fields, an
 * image and a header by ID beneath the root, and builds the binding only once all five are found.
 * Otherwise it throws a NullPointerException naming the first ID it could not find, and nothing is
 * returned.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentAuthenticationBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it typed as ScrollView
   * rather than plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final EditText edittextPassword;

  @NonNull
  public final EditText edittextUsername;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textviewSignInHeader;

  private FragmentAuthenticationBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonSignIn, @NonNull EditText edittextPassword,
      @NonNull EditText edittextUsername, @NonNull ImageView logo,
      @NonNull TextView textviewSignInHeader) {
    this.rootView = rootView;
    this.buttonSignIn = buttonSignIn;
    this.edittextPassword = edittextPassword;
    this.edittextUsername = edittextUsername;
    this.logo = logo;
    this.textviewSignInHeader = textviewSignInHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, not parent, which is what
    // bind needs; parent is still passed so the root receives matching layout params.
    View root = inflater.inflate(R.layout.fragment_authentication, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in field order, so if edittext_password and logo are both absent the error names
    // edittext_password.
    missingId: {
      id = R.id.button_sign_in;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.edittext_password;
      EditText edittextPassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextPassword == null) {
        break missingId;
      }

      id = R.id.edittext_username;
      EditText edittextUsername = ViewBindings.findChildViewById(rootView, id);
      if (edittextUsername == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textview_sign_in_header;
      TextView textviewSignInHeader = ViewBindings.findChildViewById(rootView, id);
      if (textviewSignInHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, even when all five
      // children exist.
      return new FragmentAuthenticationBinding((ScrollView) rootView, buttonSignIn,
          edittextPassword, edittextUsername, logo, textviewSignInHeader);
    }
    // Reached only through a break, so id still holds the ID that failed, and getResourceName
    // turns it into a readable name ending in id/ and that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
