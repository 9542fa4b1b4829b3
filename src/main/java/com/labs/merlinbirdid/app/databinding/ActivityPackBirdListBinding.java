/*
 * Binds the activity_pack_bird_list layout: a ConstraintLayout root holding an AppBarLayout, a
 * TextView, a RecyclerView and an appcompat Toolbar. Both inflate overloads build the tree and
 * hand it to bind. bind looks up the four children in that order and throws NullPointerException
 * with the resource name of the first missing one.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.labs.merlinbirdid.app.R;

public final class ActivityPackBirdListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView numberBirds;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * An androidx.appcompat Toolbar; a view of an unrelated class under the toolbar id fails bind
   * with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityPackBirdListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView numberBirds,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.numberBirds = numberBirds;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPackBirdListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is created without container layout parameters and attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPackBirdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pack_bird_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPackBirdListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break below carries the failing id to the
    // exception; for example, a missing recycler_view is reported after app_bar and number_birds
    // were found.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.number_birds;
      TextView numberBirds = ViewBindings.findChildViewById(rootView, id);
      if (numberBirds == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityPackBirdListBinding((ConstraintLayout) rootView, appBar, numberBirds,
          recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
