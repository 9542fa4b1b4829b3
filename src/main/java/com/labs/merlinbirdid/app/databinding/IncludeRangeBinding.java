/*
 * Binds the include_range layout: a ConstraintLayout root holding a ViewPager2, two TextViews, a
 * FrameLayout and an included legend subtree. Both inflate overloads hand the inflated root to
 * bind. bind resolves each child by id in a fixed order. It passes the legend's view to
 * IncludeRangeLegendBinding.bind, so this holder owns a second holder for the legend's own views.
 * The first view that cannot be found ends binding with a NullPointerException naming its resource
 * id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.labs.merlinbirdid.app.R;

public final class IncludeRangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested holder built from the view found under include_range_legend. Its fields reach the
   * legend's views without a second lookup.
   */
  @NonNull
  public final IncludeRangeLegendBinding includeRangeLegend;

  @NonNull
  public final ViewPager2 mapsViewpager;

  @NonNull
  public final TextView range;

  /**
   * Refers to the root view itself, cast to ConstraintLayout, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rangeContainer;

  @NonNull
  public final TextView rangeIndex;

  @NonNull
  public final FrameLayout rangeIndexContainer;

  private IncludeRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeRangeLegendBinding includeRangeLegend,
      @NonNull ViewPager2 mapsViewpager, @NonNull TextView range,
      @NonNull ConstraintLayout rangeContainer, @NonNull TextView rangeIndex,
      @NonNull FrameLayout rangeIndexContainer) {
    this.rootView = rootView;
    this.includeRangeLegend = includeRangeLegend;
    this.mapsViewpager = mapsViewpager;
    this.range = range;
    this.rangeContainer = rangeContainer;
    this.rangeIndex = rangeIndex;
    this.rangeIndexContainer = rangeIndexContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it directly
   * after the detached inflate.
   */
  @NonNull
  public static IncludeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRangeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after any break it names the view that was missing.
    missingId: {
      id = R.id.include_range_legend;
      View includeRangeLegend = ViewBindings.findChildViewById(rootView, id);
      if (includeRangeLegend == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here. A view missing inside the legend
      // therefore throws from that call, with the legend's own id in the message, before
      // maps_viewpager or the later views are checked.
      IncludeRangeLegendBinding binding_includeRangeLegend = IncludeRangeLegendBinding.bind(includeRangeLegend);

      id = R.id.maps_viewpager;
      ViewPager2 mapsViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mapsViewpager == null) {
        break missingId;
      }

      id = R.id.range;
      TextView range = ViewBindings.findChildViewById(rootView, id);
      if (range == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. It only runs
      // once the legend, pager and range views were found.
      ConstraintLayout rangeContainer = (ConstraintLayout) rootView;

      id = R.id.range_index;
      TextView rangeIndex = ViewBindings.findChildViewById(rootView, id);
      if (rangeIndex == null) {
        break missingId;
      }

      id = R.id.range_index_container;
      FrameLayout rangeIndexContainer = ViewBindings.findChildViewById(rootView, id);
      if (rangeIndexContainer == null) {
        break missingId;
      }

      // The same cast root is passed as both rootView and rangeContainer.
      return new IncludeRangeBinding((ConstraintLayout) rootView, binding_includeRangeLegend,
          mapsViewpager, range, rangeContainer, rangeIndex, rangeIndexContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
