/*
 * Holds typed references to the map screen's CoordinatorLayout root and its seven children: a
 * legend scroll view and container, an info button, a zoomable map image, a RecyclerView and two
 * TextViews. Inflation always leads to bind, which checks each child ID in turn and fails with the
 * first one that is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.labs.merlinbirdid.app.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView bsMapLegend;

  @NonNull
  public final ImageView btnInfo;

  /**
   * Typed by assignment from the generic findChildViewById, so if the view with this ID is of
   * another class, bind fails with ClassCastException.
   */
  @NonNull
  public final SubsamplingScaleImageView ivMap;

  @NonNull
  public final LinearLayout llLegendContainer;

  @NonNull
  public final RecyclerView mapsViewpager;

  @NonNull
  public final TextView tvEmptyMap;

  @NonNull
  public final TextView tvMapCredits;

  private FragmentMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView bsMapLegend, @NonNull ImageView btnInfo,
      @NonNull SubsamplingScaleImageView ivMap, @NonNull LinearLayout llLegendContainer,
      @NonNull RecyclerView mapsViewpager, @NonNull TextView tvEmptyMap,
      @NonNull TextView tvMapCredits) {
    this.rootView = rootView;
    this.bsMapLegend = bsMapLegend;
    this.btnInfo = btnInfo;
    this.ivMap = ivMap;
    this.llLegendContainer = llLegendContainer;
    this.mapsViewpager = mapsViewpager;
    this.tvEmptyMap = tvEmptyMap;
    this.tvMapCredits = tvMapCredits;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root rather than the parent, which is what bind
    // requires; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in the order the fields are declared, and the first null breaks out with id
    // naming it; e.g. if both btnInfo and iv_map are absent, only btnInfo is reported.
    missingId: {
      id = R.id.bs_map_legend;
      NestedScrollView bsMapLegend = ViewBindings.findChildViewById(rootView, id);
      if (bsMapLegend == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.iv_map;
      SubsamplingScaleImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.llLegendContainer;
      LinearLayout llLegendContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLegendContainer == null) {
        break missingId;
      }

      id = R.id.maps_viewpager;
      RecyclerView mapsViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mapsViewpager == null) {
        break missingId;
      }

      id = R.id.tv_empty_map;
      TextView tvEmptyMap = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMap == null) {
        break missingId;
      }

      id = R.id.tvMapCredits;
      TextView tvMapCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvMapCredits == null) {
        break missingId;
      }

      // Root is cast to CoordinatorLayout, so the layout's top-level element must be of that type.
      return new FragmentMapBinding((CoordinatorLayout) rootView, bsMapLegend, btnInfo, ivMap,
          llLegendContainer, mapsViewpager, tvEmptyMap, tvMapCredits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
