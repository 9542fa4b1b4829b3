/*
 * Gives typed access to the more suggestions button and the frame root of the load-more layout,
 * without data binding. inflate creates the tree, adds it to a parent only when asked, and returns
 * what bind builds from the root. bind requires the button to be present and throws with its
 * resource name if not. Instances come only from bind through the private constructor.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for include_life_list_suggestions_load_more.xml: its root and the views with ids that the code reads.
 */
public final class IncludeLifeListSuggestionsLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton moreSuggestions;

  private IncludeLifeListSuggestionsLoadMoreBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton moreSuggestions) {
    this.rootView = rootView;
    this.moreSuggestions = moreSuggestions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLifeListSuggestionsLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLifeListSuggestionsLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so bind receives it rather than the parent, and attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.include_life_list_suggestions_load_more, parent, false);
    if (attachToParent) {
      // Requesting attachment with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLifeListSuggestionsLoadMoreBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // A failed lookup breaks out of this block with id still set, which feeds the exception below.
    missingId: {
      id = R.id.more_suggestions;
      MaterialButton moreSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (moreSuggestions == null) {
        break missingId;
      }
      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new IncludeLifeListSuggestionsLoadMoreBinding((FrameLayout) rootView, moreSuggestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the missing view by resource name, such as package:id/more_suggestions, rather than by
    // number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
