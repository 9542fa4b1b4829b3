/*
 * Holds typed references to the views of the include_bird_name_with_lifelist_tag layout: a
 * ConstraintLayout root holding a barrier and three text views. Callers either use an inflate
 * overload, which always ends in bind, or call bind on a root that is already inflated. bind
 * resolves each child by id and fails at the first one that is absent, so any instance it returns
 * has every field filled.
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

public final class IncludeBirdNameWithLifelistTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final TextView lifelistIndicator;

  @NonNull
  public final TextView tvBrowseBirdsItemScientificName;

  @NonNull
  public final TextView tvComname;

  private IncludeBirdNameWithLifelistTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier5, @NonNull TextView lifelistIndicator,
      @NonNull TextView tvBrowseBirdsItemScientificName, @NonNull TextView tvComname) {
    this.rootView = rootView;
    this.barrier5 = barrier5;
    this.lifelistIndicator = lifelistIndicator;
    this.tvBrowseBirdsItemScientificName = tvBrowseBirdsItemScientificName;
    this.tvComname = tvComname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdNameWithLifelistTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdNameWithLifelistTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but false keeps the
    // inflater from attaching the view. Attaching happens only through the explicit addView below;
    // with a null parent the root gets no parent-derived params.
    View root = inflater.inflate(R.layout.include_bird_name_with_lifelist_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdNameWithLifelistTagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Children are looked up in a fixed order: barrier5, lifelist_indicator,
    // tv_browse_birds_item_scientificName, then tv_comname. If several are absent, the exception
    // names the earliest one; for example, missing both the indicator and tv_comname reports
    // lifelist_indicator.
    missingId: {
      id = R.id.barrier5;
      Barrier barrier5 = ViewBindings.findChildViewById(rootView, id);
      if (barrier5 == null) {
        break missingId;
      }

      id = R.id.lifelist_indicator;
      TextView lifelistIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lifelistIndicator == null) {
        break missingId;
      }

      id = R.id.tv_browse_birds_item_scientificName;
      TextView tvBrowseBirdsItemScientificName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseBirdsItemScientificName == null) {
        break missingId;
      }

      id = R.id.tv_comname;
      TextView tvComname = ViewBindings.findChildViewById(rootView, id);
      if (tvComname == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all four children were found.
      return new IncludeBirdNameWithLifelistTagBinding((ConstraintLayout) rootView, barrier5,
          lifelistIndicator, tvBrowseBirdsItemScientificName, tvComname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
