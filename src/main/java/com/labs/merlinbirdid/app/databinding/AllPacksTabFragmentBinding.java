/*
 * Binds the all-packs tab layout by inflating it, finding the three child views it needs by id,
 * and holding them with the ConstraintLayout root in final fields. Both inflate overloads end in
 * bind, so bind is the one place where a missing view is detected and reported. The
 * include_no_available_packs child is wrapped through
 * IncludeBirdPacksNoAvailablePacksBinding.bind, so that layout's own required views are checked in
 * the same call.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class AllPacksTabFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeBirdPacksNoAvailablePacksBinding includeNoAvailablePacks;

  @NonNull
  public final FrameLayout noAvailablePacks;

  @NonNull
  public final RecyclerView recyclerView;

  private AllPacksTabFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBirdPacksNoAvailablePacksBinding includeNoAvailablePacks,
      @NonNull FrameLayout noAvailablePacks, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includeNoAvailablePacks = includeNoAvailablePacks;
    this.noAvailablePacks = noAvailablePacks;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllPacksTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params;
    // the view is added by hand below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.all_packs_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllPacksTabFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view that was not found, and the exception reports that resource name.
    missingId: {
      id = R.id.include_no_available_packs;
      View includeNoAvailablePacks = ViewBindings.findChildViewById(rootView, id);
      if (includeNoAvailablePacks == null) {
        break missingId;
      }
      IncludeBirdPacksNoAvailablePacksBinding binding_includeNoAvailablePacks = IncludeBirdPacksNoAvailablePacksBinding.bind(includeNoAvailablePacks);

      id = R.id.no_available_packs;
      FrameLayout noAvailablePacks = ViewBindings.findChildViewById(rootView, id);
      if (noAvailablePacks == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast needs the view passed to bind to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new AllPacksTabFragmentBinding((ConstraintLayout) rootView,
          binding_includeNoAvailablePacks, noAvailablePacks, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
