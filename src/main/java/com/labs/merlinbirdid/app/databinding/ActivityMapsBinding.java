/*
 * Gives typed access to the views of the activity_maps layout: a fragment container, an image, a
 * floating button, a progress indicator, a search field with a results list, a toolbar, and a
 * nested binding for the view under btn_next. inflate builds the tree and passes the root to bind,
 * which resolves the children in a fixed order and throws on the first missing one. The view under
 * btn_next is wrapped by ButtonNextBinding.bind, so btnNext is a binding object rather than a
 * plain view.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding built by ButtonNextBinding.bind from the view found under btn_next, not a plain view
   * reference; reach the views inside it through this object.
   */
  @NonNull
  public final ButtonNextBinding btnNext;

  @NonNull
  public final FloatingActionButton fabCurrentLocation;

  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final ImageView marker;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMapsBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonNextBinding btnNext,
      @NonNull FloatingActionButton fabCurrentLocation, @NonNull FragmentContainerView map,
      @NonNull ImageView marker, @NonNull LinearProgressIndicator progress,
      @NonNull SearchView search, @NonNull RecyclerView searchResults,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.fabCurrentLocation = fabCurrentLocation;
    this.map = map;
    this.marker = marker;
    this.progress = progress;
    this.search = search;
    this.searchResults = searchResults;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    // Inflation always passes false, so parent only supplies layout parameters; attachToParent
    // with a null parent reaches parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block jumps to the exception below with id set to the last id
    // tried, which is the missing one. Children are checked in field order: btn_next first, then
    // fab_current_location, and so on.
    missingId: {
      id = R.id.btn_next;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind receives a found view, while id
      // still holds btn_next.
      ButtonNextBinding binding_btnNext = ButtonNextBinding.bind(btnNext);

      id = R.id.fab_current_location;
      FloatingActionButton fabCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabCurrentLocation == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.marker;
      ImageView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMapsBinding((ConstraintLayout) rootView, binding_btnNext,
          fabCurrentLocation, map, marker, progress, search, searchResults, toolbar);
    }
    // Converts the failing id to its resource name for the message; a missing toolbar, for
    // example, yields a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
