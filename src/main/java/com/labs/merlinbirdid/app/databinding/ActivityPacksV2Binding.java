/*
 * Gives typed access to the activity_packs_v2 layout: a LinearLayout root holding a placeholder
 * frame, a swipe-refresh container, tabs and a ViewPager2. inflate creates the layout from
 * resources and passes its root to bind. bind resolves each child by id in a fixed order and
 * throws a NullPointerException naming the first one that is missing. The root is exposed twice,
 * as getRoot() and as the container field.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.labs.merlinbirdid.app.R;

public final class ActivityPacksV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout filterResultsPlaceholder;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityPacksV2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout filterResultsPlaceholder, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TabLayout tabs, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.container = container;
    this.filterResultsPlaceholder = filterResultsPlaceholder;
    this.swipeContainer = swipeContainer;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPacksV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPacksV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets it supply layout params. The parent must
    // be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_packs_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPacksV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, so it needs no lookup and cannot fail. It is the same object
      // that getRoot() returns.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups stop at the first absent view, and id still holds that view's id for the error
      // message.
      id = R.id.filter_results_placeholder;
      FrameLayout filterResultsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (filterResultsPlaceholder == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPacksV2Binding((LinearLayout) rootView, container, filterResultsPlaceholder,
          swipeContainer, tabs, viewpager);
    }
    // getResourceName turns the numeric id back into its resource name, so the exception reads as
    // the layout's id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
