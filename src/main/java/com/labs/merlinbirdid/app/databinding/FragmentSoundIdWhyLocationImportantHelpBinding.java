/*
 * Holds the views of the location help screen: a learn-more button and a toolbar under a
 * NestedScrollView root. Both inflate overloads route through bind, which resolves each child by
 * id once and either builds the binding or throws with the name of the first id it could not find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentSoundIdWhyLocationImportantHelpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton learnMore;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentSoundIdWhyLocationImportantHelpBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton learnMore, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.learnMore = learnMore;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundIdWhyLocationImportantHelpBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and receives no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundIdWhyLocationImportantHelpBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the inflated view itself; attaching, if asked
    // for, is done just below by addView.
    View root = inflater.inflate(R.layout.fragment_sound_id_why_location_important_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundIdWhyLocationImportantHelpBinding bind(@NonNull View rootView) {
    int id;
    // The check stops at the first failure, so a missing learn_more is the one reported even if
    // the toolbar is missing too.
    missingId: {
      id = R.id.learn_more;
      MaterialButton learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSoundIdWhyLocationImportantHelpBinding((NestedScrollView) rootView,
          learnMore, toolbar);
    }
    // getResourceName turns the int id into its full resource name so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
