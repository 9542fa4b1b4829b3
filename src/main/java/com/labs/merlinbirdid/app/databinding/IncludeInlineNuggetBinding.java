/*
 * Binds the include_inline_nugget layout: a CardView root that carries its own ID, a text view and
 * a FragmentContainerView. inflate builds the tree and hands its root to bind. bind takes the card
 * from the root, finds the other two by ID, and throws with the first missing ID's resource name.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class IncludeInlineNuggetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, kept under the root's layout ID.
   */
  @NonNull
  public final CardView inlineNuggetCard;

  @NonNull
  public final TextView inlineNuggetText;

  /**
   * Only the container's reference is kept here; nothing in this class places a fragment into it.
   */
  @NonNull
  public final FragmentContainerView nuggetContainer;

  private IncludeInlineNuggetBinding(@NonNull CardView rootView,
      @NonNull CardView inlineNuggetCard, @NonNull TextView inlineNuggetText,
      @NonNull FragmentContainerView nuggetContainer) {
    this.rootView = rootView;
    this.inlineNuggetCard = inlineNuggetCard;
    this.inlineNuggetText = inlineNuggetText;
    this.nuggetContainer = nuggetContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeInlineNuggetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeInlineNuggetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but returns the CardView root itself; parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.include_inline_nugget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeInlineNuggetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error below.
    int id;
    missingId: {
      // The child lookup never matches rootView itself, so the card is taken by casting. A root
      // that is not a CardView throws ClassCastException before any lookup runs.
      CardView inlineNuggetCard = (CardView) rootView;

      id = R.id.inline_nugget_text;
      TextView inlineNuggetText = ViewBindings.findChildViewById(rootView, id);
      if (inlineNuggetText == null) {
        break missingId;
      }

      id = R.id.nugget_container;
      FragmentContainerView nuggetContainer = ViewBindings.findChildViewById(rootView, id);
      if (nuggetContainer == null) {
        break missingId;
      }

      return new IncludeInlineNuggetBinding((CardView) rootView, inlineNuggetCard, inlineNuggetText,
          nuggetContainer);
    }
    // id holds the last lookup attempted, so the message names inline_nugget_text when that view
    // is absent, otherwise nugget_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
