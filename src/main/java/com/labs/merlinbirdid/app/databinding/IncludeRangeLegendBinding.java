/*
 * Binds the include_range_legend layout: five TextViews and a Barrier under a ConstraintLayout
 * root, which also serves as legendContainer. IncludeRangeBinding.bind calls bind here on its
 * included legend view, and the inflate overloads do the same for standalone use. Lookups run in a
 * fixed order. The first id that finds no view stops binding with a NullPointerException that
 * carries that id's resource name.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class IncludeRangeLegendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView breeding;

  @NonNull
  public final TextView credits;

  /**
   * A ConstraintLayout helper view rather than a text widget. It is still located by id and
   * required like the others, so layouts without it fail to bind.
   */
  @NonNull
  public final Barrier legendBarrier;

  /**
   * The root itself, cast to ConstraintLayout. It holds the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout legendContainer;

  @NonNull
  public final TextView migration;

  @NonNull
  public final TextView nonBreeding;

  @NonNull
  public final TextView yearRound;

  private IncludeRangeLegendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView breeding, @NonNull TextView credits, @NonNull Barrier legendBarrier,
      @NonNull ConstraintLayout legendContainer, @NonNull TextView migration,
      @NonNull TextView nonBreeding, @NonNull TextView yearRound) {
    this.rootView = rootView;
    this.breeding = breeding;
    this.credits = credits;
    this.legendBarrier = legendBarrier;
    this.legendContainer = legendContainer;
    this.migration = migration;
    this.nonBreeding = nonBreeding;
    this.yearRound = yearRound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRangeLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attach set to false, so parent only supplies layout params.
   * Attaching happens afterwards through addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static IncludeRangeLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_range_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRangeLegendBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the throw. The
    // id last stored tells which view was absent.
    missingId: {
      id = R.id.breeding;
      TextView breeding = ViewBindings.findChildViewById(rootView, id);
      if (breeding == null) {
        break missingId;
      }

      id = R.id.credits;
      TextView credits = ViewBindings.findChildViewById(rootView, id);
      if (credits == null) {
        break missingId;
      }

      id = R.id.legend_barrier;
      Barrier legendBarrier = ViewBindings.findChildViewById(rootView, id);
      if (legendBarrier == null) {
        break missingId;
      }

      // The root is cast here, after breeding, credits and the barrier are found. A root of
      // another type throws ClassCastException instead of the missing-id exception.
      ConstraintLayout legendContainer = (ConstraintLayout) rootView;

      id = R.id.migration;
      TextView migration = ViewBindings.findChildViewById(rootView, id);
      if (migration == null) {
        break missingId;
      }

      id = R.id.non_breeding;
      TextView nonBreeding = ViewBindings.findChildViewById(rootView, id);
      if (nonBreeding == null) {
        break missingId;
      }

      id = R.id.year_round;
      TextView yearRound = ViewBindings.findChildViewById(rootView, id);
      if (yearRound == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootView and as legendContainer.
      return new IncludeRangeLegendBinding((ConstraintLayout) rootView, breeding, credits,
          legendBarrier, legendContainer, migration, nonBreeding, yearRound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
