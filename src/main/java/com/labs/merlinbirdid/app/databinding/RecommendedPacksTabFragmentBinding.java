/*
 * Binds the recommended packs tab layout, a ConstraintLayout holding a location line, a
 * change-location control, a divider, an included messages block and a RecyclerView. inflate
 * always inflates without attaching, adds the root to parent itself when asked, and then passes
 * the root to bind. bind looks up each required child by id in a fixed order and wraps the
 * included view in its own binding. If a child is not found, bind throws a NullPointerException
 * naming the first missing id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class RecommendedPacksTabFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeLocation;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final IncludePacksTabsMessagesBinding includePacksTabsMessages;

  @NonNull
  public final TextView location;

  @NonNull
  public final RecyclerView recyclerView;

  private RecommendedPacksTabFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeLocation, @NonNull View dividerLine,
      @NonNull IncludePacksTabsMessagesBinding includePacksTabsMessages,
      @NonNull TextView location, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.changeLocation = changeLocation;
    this.dividerLine = dividerLine;
    this.includePacksTabsMessages = includePacksTabsMessages;
    this.location = location;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the returned view is the layout root. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.recommended_packs_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedPacksTabFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the id that
    // was not found, for the message below.
    missingId: {
      id = R.id.change_location;
      TextView changeLocation = ViewBindings.findChildViewById(rootView, id);
      if (changeLocation == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.include_packs_tabs_messages;
      View includePacksTabsMessages = ViewBindings.findChildViewById(rootView, id);
      if (includePacksTabsMessages == null) {
        break missingId;
      }
      // The included layout is bound right after it is found, before the remaining lookups.
      IncludePacksTabsMessagesBinding binding_includePacksTabsMessages = IncludePacksTabsMessagesBinding.bind(includePacksTabsMessages);

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // All five children were found. rootView is cast to ConstraintLayout, so it must be the root
      // of this layout.
      return new RecommendedPacksTabFragmentBinding((ConstraintLayout) rootView, changeLocation,
          dividerLine, binding_includePacksTabsMessages, location, recyclerView);
    }
    // getResourceName turns the integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
