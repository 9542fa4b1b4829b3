/*
 * Inflates or wraps a view tree whose root is a LinearLayout and exposes its toolbar and more-help
 * button as typed fields. Both inflate overloads end in bind, which looks up each required child
 * by id and either builds the holder or throws, naming the first id it could not find. The
 * constructor is private, so bind is the only way to get an instance.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for offline_birds_help_modal.xml: its root and the views with ids that the code reads.
 */
public final class OfflineBirdsHelpModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton moreHelpButton;

  private OfflineBirdsHelpModalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar toolbar,
      @NonNull MaterialButton moreHelpButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.moreHelpButton = moreHelpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineBirdsHelpModalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineBirdsHelpModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of parent, so bind searches the
    // right tree; attaching is done by hand below. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.offline_birds_help_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineBirdsHelpModalBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // Any failed lookup breaks out of this block past the constructor call, while id still holds
    // the view that was being searched for.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.more_help_button;
      MaterialButton moreHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (moreHelpButton == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new OfflineBirdsHelpModalBinding((LinearLayout) rootView, toolbar, moreHelpButton);
    }
    // For example, if the toolbar is found but more_help_button is not, id is
    // R.id.more_help_button and getResourceName turns it into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
