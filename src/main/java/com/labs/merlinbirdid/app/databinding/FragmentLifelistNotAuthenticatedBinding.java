/*
 * Holds typed references to the sign-in prompt's root ConstraintLayout, its two buttons, its title
 * and its toolbar. Both inflate overloads end in bind, which resolves the four children by ID in a
 * fixed order and constructs the holder only if all are present.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentLifelistNotAuthenticatedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton createAccount;

  @NonNull
  public final MaterialButton signIn;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentLifelistNotAuthenticatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton createAccount, @NonNull MaterialButton signIn,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.createAccount = createAccount;
    this.signIn = signIn;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifelistNotAuthenticatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifelistNotAuthenticatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned View is the layout root that bind casts;
    // attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lifelist_not_authenticated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifelistNotAuthenticatedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup updates id before checking, so a break leaves the failing ID for the message.
    // Lookups stop at the first miss, e.g. a missing sign_in is reported even if title is also
    // missing.
    missingId: {
      id = R.id.create_account;
      MaterialButton createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.sign_in;
      MaterialButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentLifelistNotAuthenticatedBinding((ConstraintLayout) rootView, createAccount,
          signIn, title, toolbar);
    }
    // getResourceName turns the integer ID into its full resource name; an ID with no matching
    // resource makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
