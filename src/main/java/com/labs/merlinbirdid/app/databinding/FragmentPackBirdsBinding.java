/*
 * Binds the fragment_pack_birds layout, whose LinearLayout root holds a RecyclerView of birds and
 * a MaterialToolbar. The inflate overloads inflate the layout, optionally attach it to a parent,
 * and pass it to bind. bind finds both children by id and either returns an instance or throws
 * with the missing id's name.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.labs.merlinbirdid.app.R;

public final class FragmentPackBirdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView birds;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentPackBirdsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView birds,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.birds = birds;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackBirdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackBirdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_pack_birds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackBirdsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks here with id still set to the view just tried. birds is checked
    // before toolbar, so if both are absent the error names birds.
    missingId: {
      id = R.id.birds;
      RecyclerView birds = ViewBindings.findChildViewById(rootView, id);
      if (birds == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentPackBirdsBinding((LinearLayout) rootView, birds, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
