/*
 * Wraps the fragment_save_sighting_method_router layout, rooted in a ScrollView. It exposes a
 * close button and its FrameLayout container, two choice buttons named ebird and merlin, a
 * TextView and a MaterialSwitch. The inflate overloads produce a detached root and pass it to
 * bind, which resolves each of the six children by id and constructs the holder only when all of
 * them are present. If a layout change drops one of these ids, bind throws an exception instead of
 * leaving a null field.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.labs.merlinbirdid.app.R;

public final class FragmentSaveSightingMethodRouterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton close;

  @NonNull
  public final FrameLayout closeContainer;

  @NonNull
  public final MaterialButton ebird;

  @NonNull
  public final MaterialButton merlin;

  @NonNull
  public final TextView shouldChoose;

  @NonNull
  public final MaterialSwitch switchRemember;

  private FragmentSaveSightingMethodRouterBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton close, @NonNull FrameLayout closeContainer,
      @NonNull MaterialButton ebird, @NonNull MaterialButton merlin,
      @NonNull TextView shouldChoose, @NonNull MaterialSwitch switchRemember) {
    this.rootView = rootView;
    this.close = close;
    this.closeContainer = closeContainer;
    this.ebird = ebird;
    this.merlin = merlin;
    this.shouldChoose = shouldChoose;
    this.switchRemember = switchRemember;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaveSightingMethodRouterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaveSightingMethodRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params. Attaching is done separately so
    // that root always refers to the inflated layout that bind expects.
    View root = inflater.inflate(R.layout.fragment_save_sighting_method_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaveSightingMethodRouterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      // findChildViewById searches below the root, so close can sit inside close_container and
      // still be found. A null result ends the chain here, with id set to close.
      MaterialButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_container;
      FrameLayout closeContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.ebird;
      MaterialButton ebird = ViewBindings.findChildViewById(rootView, id);
      if (ebird == null) {
        break missingId;
      }

      id = R.id.merlin;
      MaterialButton merlin = ViewBindings.findChildViewById(rootView, id);
      if (merlin == null) {
        break missingId;
      }

      id = R.id.should_choose;
      TextView shouldChoose = ViewBindings.findChildViewById(rootView, id);
      if (shouldChoose == null) {
        break missingId;
      }

      id = R.id.switch_remember;
      MaterialSwitch switchRemember = ViewBindings.findChildViewById(rootView, id);
      if (switchRemember == null) {
        break missingId;
      }

      // The ScrollView cast is valid only if the layout's root element is a ScrollView. Otherwise
      // it throws ClassCastException after all six lookups have succeeded.
      return new FragmentSaveSightingMethodRouterBinding((ScrollView) rootView, close, closeContainer,
          ebird, merlin, shouldChoose, switchRemember);
    }
    // id names the first child whose lookup returned null. Views later in the order were never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
