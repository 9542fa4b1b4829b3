/*
 * Gives typed access to the location step layout: a LinearLayout root containing a fragment
 * container for choosing a location and an included title with its own nested binding. Both
 * inflate overloads end in bind, which finds each child by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentClassicIdLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the container view only; this binding does not add any fragment to it.
   */
  @NonNull
  public final FragmentContainerView chooseLocation;

  @NonNull
  public final ClassicIdTitleBinding titleInclude;

  private FragmentClassicIdLocationBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView chooseLocation,
      @NonNull ClassicIdTitleBinding titleInclude) {
    this.rootView = rootView;
    this.chooseLocation = chooseLocation;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicIdLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicIdLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params. When attachToParent
    // is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_classic_id_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicIdLocationBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.choose_location;
      FragmentContainerView chooseLocation = ViewBindings.findChildViewById(rootView, id);
      if (chooseLocation == null) {
        break missingId;
      }

      // The title lookup runs after choose_location, so a layout missing both reports
      // choose_location.
      id = R.id.title_include;
      View titleInclude = ViewBindings.findChildViewById(rootView, id);
      if (titleInclude == null) {
        break missingId;
      }
      ClassicIdTitleBinding binding_titleInclude = ClassicIdTitleBinding.bind(titleInclude);

      // The root is cast to LinearLayout, so binding a view of any other type throws
      // ClassCastException.
      return new FragmentClassicIdLocationBinding((LinearLayout) rootView, chooseLocation,
          binding_titleInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
