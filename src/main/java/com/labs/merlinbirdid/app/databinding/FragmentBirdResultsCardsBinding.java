/*
 * Binds the fragment_bird_results_cards layout, whose root is a NestedScrollView holding two
 * included sub-layouts and a RecyclerView. bind finds each include by ID and wraps it at once in
 * its own binding class, so the nested bind runs before the later lookups. The scrollView field is
 * not looked up separately. It is the root itself, so getRoot and scrollView return the same
 * object.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentBirdResultsCardsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested binding for the included layout rather than a view; its children are reached through
   * this object's own fields.
   */
  @NonNull
  public final CantFindBirdBinding includeCantFindBird;

  @NonNull
  public final ClassicIdHeaderBinding locationHeader;

  @NonNull
  public final RecyclerView results;

  /**
   * The same object as rootView, typed for callers that want the scroll container by name.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private FragmentBirdResultsCardsBinding(@NonNull NestedScrollView rootView,
      @NonNull CantFindBirdBinding includeCantFindBird,
      @NonNull ClassicIdHeaderBinding locationHeader, @NonNull RecyclerView results,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.includeCantFindBird = includeCantFindBird;
    this.locationHeader = locationHeader;
    this.results = results;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirdResultsCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirdResultsCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root, not parent; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_bird_results_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirdResultsCardsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order is include_cant_find_bird, location_header, results; the first absent one ends the
    // search and is the one reported.
    missingId: {
      id = R.id.include_cant_find_bird;
      View includeCantFindBird = ViewBindings.findChildViewById(rootView, id);
      if (includeCantFindBird == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates directly and skips the missing-ID message
      // below.
      CantFindBirdBinding binding_includeCantFindBird = CantFindBirdBinding.bind(includeCantFindBird);

      id = R.id.location_header;
      View locationHeader = ViewBindings.findChildViewById(rootView, id);
      if (locationHeader == null) {
        break missingId;
      }
      // Runs only after the header view was found, so ClassicIdHeaderBinding.bind never receives
      // null.
      ClassicIdHeaderBinding binding_locationHeader = ClassicIdHeaderBinding.bind(locationHeader);

      id = R.id.results;
      RecyclerView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      // No lookup is needed because the root plays the scroll-view role; the cast requires
      // rootView to be a NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new FragmentBirdResultsCardsBinding((NestedScrollView) rootView,
          binding_includeCantFindBird, binding_locationHeader, results, scrollView);
    }
    // id names the lookup that failed, and getResourceName converts it to a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
