/*
 * Binds the activity_base layout: a ConstraintLayout root with a content frame, an app bar, a
 * toolbar, a bottom navigation view and a LinearLayout container. inflate passes the new root to
 * bind, which looks up each child by ID in a fixed order and throws, naming the first one missing.
 * The binding is built only when all of them are found. rootBase is taken from the root itself, so
 * it needs no lookup and is the same object that getRoot returns.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.labs.merlinbirdid.app.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityContent;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BottomNavigationView bottomNavView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootBase;

  @NonNull
  public final LinearLayout rootCoordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityContent, @NonNull AppBarLayout appBar,
      @NonNull BottomNavigationView bottomNavView, @NonNull ConstraintLayout rootBase,
      @NonNull LinearLayout rootCoordinatorLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.appBar = appBar;
    this.bottomNavView = bottomNavView;
    this.rootBase = rootBase;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens afterwards and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its ID and fail below.
    int id;
    missingId: {
      id = R.id.activity_content;
      FrameLayout activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_nav_view;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by a lookup, so no ID check applies here. A root
      // that is not a ConstraintLayout fails at this point with ClassCastException.
      ConstraintLayout rootBase = (ConstraintLayout) rootView;

      id = R.id.root_coordinator_layout;
      LinearLayout rootCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView again gives the same object already stored as rootBase.
      return new ActivityBaseBinding((ConstraintLayout) rootView, activityContent, appBar,
          bottomNavView, rootBase, rootCoordinatorLayout, toolbar);
    }
    // id still holds the ID of the lookup that failed, which is resolved to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
