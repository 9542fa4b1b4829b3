/*
 * Gathers the views of the detailview_screen layout, rooted in a RelativeLayout, into one binding
 * object. bind checks eight views in order and throws on the first one missing. bird_not_installed
 * and check_packs are looked up without that check and may stay null, so code reading those two
 * fields must test for null. inflate builds the view tree and routes it through the same bind.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.labs.merlinbirdid.adapter.CustomViewPager;
import com.labs.merlinbirdid.app.R;

public final class DetailviewScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final LinearLayout birdNotInstalled;

  @NonNull
  public final TextView btnNextBird;

  @NonNull
  public final TextView btnPreviousBird;

  @NonNull
  public final Button btnTimb;

  @Nullable
  public final TextView checkPacks;

  @NonNull
  public final TextView lifelistIndicator;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final FrameLayout speciesNavBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout toolbarContainer;

  private DetailviewScreenBinding(@NonNull RelativeLayout rootView,
      @Nullable LinearLayout birdNotInstalled, @NonNull TextView btnNextBird,
      @NonNull TextView btnPreviousBird, @NonNull Button btnTimb, @Nullable TextView checkPacks,
      @NonNull TextView lifelistIndicator, @NonNull CustomViewPager pager,
      @NonNull FrameLayout speciesNavBar, @NonNull TabLayout tabs,
      @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.birdNotInstalled = birdNotInstalled;
    this.btnNextBird = btnNextBird;
    this.btnPreviousBird = btnPreviousBird;
    this.btnTimb = btnTimb;
    this.checkPacks = checkPacks;
    this.lifelistIndicator = lifelistIndicator;
    this.pager = pager;
    this.speciesNavBar = speciesNavBar;
    this.tabs = tabs;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailviewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailviewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards only if asked. A null parent with
    // attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.detailview_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailviewScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Not required; may be null.
      LinearLayout birdNotInstalled = ViewBindings.findChildViewById(rootView, R.id.bird_not_installed);

      id = R.id.btnNextBird;
      TextView btnNextBird = ViewBindings.findChildViewById(rootView, id);
      if (btnNextBird == null) {
        break missingId;
      }

      id = R.id.btnPreviousBird;
      TextView btnPreviousBird = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousBird == null) {
        break missingId;
      }

      id = R.id.btn_timb;
      Button btnTimb = ViewBindings.findChildViewById(rootView, id);
      if (btnTimb == null) {
        break missingId;
      }

      // Not required; may be null.
      TextView checkPacks = ViewBindings.findChildViewById(rootView, R.id.check_packs);

      id = R.id.lifelist_indicator;
      TextView lifelistIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lifelistIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.species_nav_bar;
      FrameLayout speciesNavBar = ViewBindings.findChildViewById(rootView, id);
      if (speciesNavBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Both optional views are passed through as found, possibly null, alongside the eight
      // required ones; the cast needs a RelativeLayout root.
      return new DetailviewScreenBinding((RelativeLayout) rootView, birdNotInstalled, btnNextBird,
          btnPreviousBird, btnTimb, checkPacks, lifelistIndicator, pager, speciesNavBar, tabs,
          toolbarContainer);
    }
    // Names the first required id that failed; a layout lacking btn_timb, for example, produces a
    // message ending in package:id/btn_timb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
