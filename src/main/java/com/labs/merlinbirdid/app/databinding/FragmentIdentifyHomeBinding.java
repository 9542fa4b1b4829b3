/*
 * Holds typed references to the views of the identify-home layout, so callers avoid repeated id
 * lookups. The `inflate` overloads create the view tree and then pass its root to `bind`. `bind`
 * resolves every required child by id, wraps the three included sub-layouts in their own bindings,
 * and builds the instance. If any required child is missing, no binding is returned. The root
 * reference is fixed at construction and exposed through `getRoot`, which returns the layout's
 * top-level `ConstraintLayout`.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * Immutable once built: every field is final and set only by the private constructor, which only
 * `bind` calls.
 */
public final class FragmentIdentifyHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierSwaro;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final FrameLayout dgStatusContainer;

  @NonNull
  public final FrameLayout falkeStatusContainer;

  @NonNull
  public final ScrollView homeScrollView;

  /**
   * Not a raw view but a nested binding produced by `IncludeBirdOfTheDayBinding.bind` on the
   * included root, so callers reach its children through this object.
   */
  @NonNull
  public final IncludeBirdOfTheDayBinding includeBotd;

  @NonNull
  public final IncludeIdentifyButtonsBinding includeButtons;

  @NonNull
  public final IncludeHomeIdentifyBirdLineBinding includeLine;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout myRecordingsContainer;

  @NonNull
  public final TextView mySoundRecordings;

  private FragmentIdentifyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierSwaro, @NonNull LinearLayout buttonsContainer,
      @NonNull FrameLayout dgStatusContainer, @NonNull FrameLayout falkeStatusContainer,
      @NonNull ScrollView homeScrollView, @NonNull IncludeBirdOfTheDayBinding includeBotd,
      @NonNull IncludeIdentifyButtonsBinding includeButtons,
      @NonNull IncludeHomeIdentifyBirdLineBinding includeLine, @NonNull ImageView logo,
      @NonNull FrameLayout myRecordingsContainer, @NonNull TextView mySoundRecordings) {
    this.rootView = rootView;
    this.barrierSwaro = barrierSwaro;
    this.buttonsContainer = buttonsContainer;
    this.dgStatusContainer = dgStatusContainer;
    this.falkeStatusContainer = falkeStatusContainer;
    this.homeScrollView = homeScrollView;
    this.includeBotd = includeBotd;
    this.includeButtons = includeButtons;
    this.includeLine = includeLine;
    this.logo = logo;
    this.myRecordingsContainer = myRecordingsContainer;
    this.mySoundRecordings = mySoundRecordings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentifyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: null parent and no attaching, so the caller must add
    // `getRoot()` to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentifyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with `attachToRoot` false so the returned `View` is the layout root itself
    // rather than the parent. The parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_identify_home, parent, false);
    // When `attachToParent` is true the parent must be non-null, because `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentifyHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a `break` it names exactly the view that
    // was not found.
    int id;
    // Labelled block used as a single failure exit. Any `break missingId` skips the `return` and
    // lands on the exception below.
    missingId: {
      id = R.id.barrier_swaro;
      // Searches the descendants of `rootView` for the id and returns null when absent, which is
      // the only condition that triggers a `break`.
      Barrier barrierSwaro = ViewBindings.findChildViewById(rootView, id);
      if (barrierSwaro == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.dg_status_container;
      FrameLayout dgStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (dgStatusContainer == null) {
        break missingId;
      }

      id = R.id.falke_status_container;
      FrameLayout falkeStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (falkeStatusContainer == null) {
        break missingId;
      }

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.include_botd;
      View includeBotd = ViewBindings.findChildViewById(rootView, id);
      if (includeBotd == null) {
        break missingId;
      }
      // An include is bound only after its root view is confirmed non-null. A missing child inside
      // it fails in that binding's own `bind`.
      IncludeBirdOfTheDayBinding binding_includeBotd = IncludeBirdOfTheDayBinding.bind(includeBotd);

      id = R.id.include_buttons;
      View includeButtons = ViewBindings.findChildViewById(rootView, id);
      if (includeButtons == null) {
        break missingId;
      }
      IncludeIdentifyButtonsBinding binding_includeButtons = IncludeIdentifyButtonsBinding.bind(includeButtons);

      id = R.id.include_line;
      View includeLine = ViewBindings.findChildViewById(rootView, id);
      if (includeLine == null) {
        break missingId;
      }
      IncludeHomeIdentifyBirdLineBinding binding_includeLine = IncludeHomeIdentifyBirdLineBinding.bind(includeLine);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.my_recordings_container;
      FrameLayout myRecordingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (myRecordingsContainer == null) {
        break missingId;
      }

      id = R.id.my_sound_recordings;
      TextView mySoundRecordings = ViewBindings.findChildViewById(rootView, id);
      if (mySoundRecordings == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a `ConstraintLayout`. Binding any other view type
      // throws `ClassCastException` here.
      return new FragmentIdentifyHomeBinding((ConstraintLayout) rootView, barrierSwaro,
          buttonsContainer, dgStatusContainer, falkeStatusContainer, homeScrollView,
          binding_includeBotd, binding_includeButtons, binding_includeLine, logo,
          myRecordingsContainer, mySoundRecordings);
    }
    // Converts the numeric id into its full resource name (package, type and entry), so the
    // message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
