/*
 * Gives typed access to the retry button and the linear root of the suggestions error layout,
 * without data binding. inflate builds the tree, attaches it to the parent only on request, and
 * then calls bind. bind finds the button by id or throws naming the missing id. The private
 * constructor is called only from bind.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for include_life_list_suggestions_error.xml: its root and the views with ids that the code reads.
 */
public final class IncludeLifeListSuggestionsErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton retry;

  private IncludeLifeListSuggestionsErrorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton retry) {
    this.rootView = rootView;
    this.retry = retry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLifeListSuggestionsErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLifeListSuggestionsErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off here even when requested, so bind gets the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.include_life_list_suggestions_error, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLifeListSuggestionsErrorBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // On a miss, the break skips the return, and id still names the view that was not found.
    missingId: {
      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new IncludeLifeListSuggestionsErrorBinding((LinearLayout) rootView, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the id into a readable name such as package:id/retry for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
