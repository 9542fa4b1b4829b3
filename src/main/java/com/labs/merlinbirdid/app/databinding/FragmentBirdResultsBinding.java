/*
 * Binds the fragment_bird_results layout: a ConstraintLayout root holding a FrameLayout, a
 * ViewPager2 and a MaterialToolbar. The inflate overloads build the view tree and hand its root to
 * bind. bind fetches the three children by ID in the order frame, pager, toolbar. It returns the
 * binding only when all of them exist, and a missing child produces a NullPointerException with
 * that child's resource name.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.labs.merlinbirdid.app.R;

public final class FragmentBirdResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reached only from bind once all three children are found, so the public fields are never null.
   */
  private FragmentBirdResultsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull ViewPager2 pager, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.frame = frame;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirdResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirdResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root; a true attachToParent then adds
    // it to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_bird_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirdResultsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // If pager and toolbar were both missing, the break happens at pager and the error names
    // pager.
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new FragmentBirdResultsBinding((ConstraintLayout) rootView, frame, pager, toolbar);
    }
    // id holds the last ID assigned before the break, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
