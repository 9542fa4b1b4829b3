/*
 * Inflates or wraps a view tree with a FrameLayout root and exposes its ImageView with id logo.
 * Both inflate overloads pass the new root to bind, which finds the logo by id and builds the
 * holder, or throws naming the id if the logo is missing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * View binding for partner_logo.xml: its root and the views with ids that the code reads.
 */
public final class PartnerLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logo;

  private PartnerLogoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnerLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the root with no parent, so it gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartnerLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the new root as the return value for bind; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.partner_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartnerLogoBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // The only lookup either returns from inside this block or breaks out to the throw.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      // The layout's root must be a FrameLayout, or this cast throws.
      return new PartnerLogoBinding((FrameLayout) rootView, logo);
    }
    // getResourceName gives the missing id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
