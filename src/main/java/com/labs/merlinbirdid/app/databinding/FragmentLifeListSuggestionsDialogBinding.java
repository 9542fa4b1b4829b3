/*
 * Holds typed references to the dialog layout's root LinearLayout, its close ImageView and its
 * FragmentContainerView. Both inflate overloads end in bind, which looks up each child by ID in a
 * fixed order and builds the holder only when every view is found; otherwise it throws, naming the
 * first missing ID.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentLifeListSuggestionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FragmentContainerView suggestionsContainer;

  private FragmentLifeListSuggestionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView close, @NonNull FragmentContainerView suggestionsContainer) {
    this.rootView = rootView;
    this.close = close;
    this.suggestionsContainer = suggestionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifeListSuggestionsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifeListSuggestionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs, and attaching is
    // done by hand afterwards; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_life_list_suggestions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifeListSuggestionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the ID that
    // failed, e.g. a missing suggestions_container leaves id at R.id.suggestions_container for the
    // message below.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.suggestions_container;
      FragmentContainerView suggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentLifeListSuggestionsDialogBinding((LinearLayout) rootView, close,
          suggestionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
