/*
 * Binds the views of the fragment_sound_id_no_coverage_help layout. The two static inflate methods
 * build that layout and hand its root to bind. bind looks up the answer text, the two buttons and
 * the toolbar by ID, then wraps them with the scroll-view root in one immutable holder. Callers
 * then read views through the public final fields and getRoot, with no further lookups. bind fails
 * with a NullPointerException naming the first absent ID, so no holder is ever built with a null
 * field.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentSoundIdNoCoverageHelpBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is typed as NestedScrollView because bind casts the root view to
   * that class before storing it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView answer1;

  @NonNull
  public final MaterialButton learnMore;

  @NonNull
  public final MaterialButton supportedBirds;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentSoundIdNoCoverageHelpBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView answer1, @NonNull MaterialButton learnMore,
      @NonNull MaterialButton supportedBirds, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.learnMore = learnMore;
    this.supportedBirds = supportedBirds;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundIdNoCoverageHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundIdNoCoverageHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive the root's layout parameters
    // from parent. Attaching is then done by addView only when asked.
    View root = inflater.inflate(R.layout.fragment_sound_id_no_coverage_help, parent, false);
    // A true attachToParent needs a non-null parent here, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundIdNoCoverageHelpBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break out of this block it still holds the ID
    // that was not found. The checks run in a fixed order, so when several views are absent only
    // the first in that order is reported.
    missingId: {
      id = R.id.answer1;
      TextView answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.learn_more;
      MaterialButton learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.supported_birds;
      MaterialButton supportedBirds = ViewBindings.findChildViewById(rootView, id);
      if (supportedBirds == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast unchecked, so a root that is
      // not a NestedScrollView ends in a ClassCastException, not the missing-view error.
      return new FragmentSoundIdNoCoverageHelpBinding((NestedScrollView) rootView, answer1,
          learnMore, supportedBirds, toolbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows a readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
