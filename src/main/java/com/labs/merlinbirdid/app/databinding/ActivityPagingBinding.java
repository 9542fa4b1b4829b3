/*
 * Gives typed access to the activity_paging layout: a DrawerLayout root holding an app bar with a
 * toolbar, a constraint frame, a bottom navigation view, a right-side drawer frame, a list
 * container with a placeholder view, and an empty-list label. inflate creates the view tree and
 * hands its root to bind. bind looks up each required child by id in declaration order and builds
 * the holder only when all of them are present. Otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id. The root appears twice, as getRoot() and as
 * drawerLayout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.labs.merlinbirdid.app.R;

public final class ActivityPagingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Same object as rootView: bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final BottomNavigationView myBottomNavView;

  @NonNull
  public final FrameLayout rightSideDrawer;

  @NonNull
  public final LinearLayout rvContainer;

  /**
   * Typed as plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View rvPlaceholder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyList;

  private ActivityPagingBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull DrawerLayout drawerLayout, @NonNull ConstraintLayout frame,
      @NonNull BottomNavigationView myBottomNavView, @NonNull FrameLayout rightSideDrawer,
      @NonNull LinearLayout rvContainer, @NonNull View rvPlaceholder, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmptyList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.drawerLayout = drawerLayout;
    this.frame = frame;
    this.myBottomNavView = myBottomNavView;
    this.rightSideDrawer = rightSideDrawer;
    this.rvContainer = rvContainer;
    this.rvPlaceholder = rvPlaceholder;
    this.toolbar = toolbar;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching. Attaching happens below
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_paging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, and id keeps the id of the view that was being
    // searched for.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Taken from the root itself. Its position between lookups does not matter, because the cast
      // cannot yield null.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frame;
      ConstraintLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.my_bottom_nav_view;
      BottomNavigationView myBottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (myBottomNavView == null) {
        break missingId;
      }

      id = R.id.right_side_drawer;
      FrameLayout rightSideDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rightSideDrawer == null) {
        break missingId;
      }

      id = R.id.rvContainer;
      LinearLayout rvContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.rv_placeholder;
      // findChildViewById searches the descendants of the root, so these views may sit at any
      // depth inside it, for example inside frame.
      View rvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaceholder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyList;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a DrawerLayout, so rootView and drawerLayout refer
      // to the same instance.
      return new ActivityPagingBinding((DrawerLayout) rootView, appBar, drawerLayout, frame,
          myBottomNavView, rightSideDrawer, rvContainer, rvPlaceholder, toolbar, tvEmptyList);
    }
    // Resolves the missing numeric id to its resource name, so the message names a view id from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
