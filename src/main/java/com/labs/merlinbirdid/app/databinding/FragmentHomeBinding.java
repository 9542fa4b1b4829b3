/*
 * Wraps the home screen layout inflated from R.layout.fragment_home, whose root is a ScrollView,
 * and exposes twelve child views as final fields. inflate builds the view tree and passes it to
 * bind. bind looks up each child by id in a fixed order and builds the object only if every child
 * is found; otherwise it throws, naming the first id that was missing. Nothing changes after
 * construction.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * A view binding class for the layout "fragment_home.xml".
 * These Views have IDs, which allow to access the corresponding Android views.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btnExplore;

  @NonNull
  public final ImageView btnPhotoid;

  @NonNull
  public final ImageView btnSoundId;

  @NonNull
  public final TextView helpNum;

  @NonNull
  public final TextView idHelp;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView startBirdIdButton;

  @NonNull
  public final LinearLayout startBirdIdFrame;

  @NonNull
  public final TextView tvExploreLabel;

  @NonNull
  public final TextView tvPhotoidLabel;

  @NonNull
  public final TextView tvSoundId;

  @NonNull
  public final TextView tvStartBirdId;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull ImageView btnExplore,
      @NonNull ImageView btnPhotoid, @NonNull ImageView btnSoundId, @NonNull TextView helpNum,
      @NonNull TextView idHelp, @NonNull ImageView imageView2,
      @NonNull ImageView startBirdIdButton, @NonNull LinearLayout startBirdIdFrame,
      @NonNull TextView tvExploreLabel, @NonNull TextView tvPhotoidLabel,
      @NonNull TextView tvSoundId, @NonNull TextView tvStartBirdId) {
    this.rootView = rootView;
    this.btnExplore = btnExplore;
    this.btnPhotoid = btnPhotoid;
    this.btnSoundId = btnSoundId;
    this.helpNum = helpNum;
    this.idHelp = idHelp;
    this.imageView2 = imageView2;
    this.startBirdIdButton = startBirdIdButton;
    this.startBirdIdFrame = startBirdIdFrame;
    this.tvExploreLabel = tvExploreLabel;
    this.tvPhotoidLabel = tvPhotoidLabel;
    this.tvSoundId = tvSoundId;
    this.tvStartBirdId = tvStartBirdId;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards. When attachToParent is
    // true, parent must therefore be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. Breaking out of this labeled block
    // therefore leaves id naming the missing view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.btn_explore;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches.
      ImageView btnExplore = ViewBindings.findChildViewById(rootView, id);
      if (btnExplore == null) {
        break missingId;
      }

      id = R.id.btn_photoid;
      ImageView btnPhotoid = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoid == null) {
        break missingId;
      }

      id = R.id.btn_sound_id;
      ImageView btnSoundId = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundId == null) {
        break missingId;
      }

      id = R.id.helpNum;
      TextView helpNum = ViewBindings.findChildViewById(rootView, id);
      if (helpNum == null) {
        break missingId;
      }

      id = R.id.idHelp;
      TextView idHelp = ViewBindings.findChildViewById(rootView, id);
      if (idHelp == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.startBirdIdButton;
      ImageView startBirdIdButton = ViewBindings.findChildViewById(rootView, id);
      if (startBirdIdButton == null) {
        break missingId;
      }

      id = R.id.startBirdIdFrame;
      LinearLayout startBirdIdFrame = ViewBindings.findChildViewById(rootView, id);
      if (startBirdIdFrame == null) {
        break missingId;
      }

      id = R.id.tv_explore_label;
      TextView tvExploreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExploreLabel == null) {
        break missingId;
      }

      id = R.id.tv_photoid_label;
      TextView tvPhotoidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoidLabel == null) {
        break missingId;
      }

      id = R.id.tv_sound_id;
      TextView tvSoundId = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundId == null) {
        break missingId;
      }

      id = R.id.tv_start_bird_id;
      TextView tvStartBirdId = ViewBindings.findChildViewById(rootView, id);
      if (tvStartBirdId == null) {
        break missingId;
      }

      // The cast assumes rootView is the ScrollView root of fragment_home; any other type throws
      // ClassCastException.
      return new FragmentHomeBinding((ScrollView) rootView, btnExplore, btnPhotoid, btnSoundId,
          helpNum, idHelp, imageView2, startBirdIdButton, startBirdIdFrame, tvExploreLabel,
          tvPhotoidLabel, tvSoundId, tvStartBirdId);
    }
    // Reached only through a break. The failing id is turned into its full resource name so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
