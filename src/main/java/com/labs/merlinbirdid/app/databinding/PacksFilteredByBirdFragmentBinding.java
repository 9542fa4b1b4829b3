/*
 * Inflates or wraps a view tree with a LinearLayout root and exposes a message TextView and a
 * RecyclerView with id recycler_view. Both inflate overloads pass the new root to bind, which
 * finds the two views by id in that order and throws on the first one missing. The private
 * constructor leaves bind as the only way to create an instance.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * View binding for packs_filtered_by_bird_fragment.xml: its root and the views with ids that the code reads.
 */
public final class PacksFilteredByBirdFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView recyclerView;

  private PacksFilteredByBirdFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView message,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.message = message;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PacksFilteredByBirdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PacksFilteredByBirdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root, which bind must search; parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.packs_filtered_by_bird_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PacksFilteredByBirdFragmentBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // A failed lookup breaks out of this block to the throw, and id still holds the view being
    // searched for.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new PacksFilteredByBirdFragmentBinding((LinearLayout) rootView, message, recyclerView);
    }
    // Example: when message exists but recycler_view does not, the exception names recycler_view
    // in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
