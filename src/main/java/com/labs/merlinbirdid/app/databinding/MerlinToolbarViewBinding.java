/*
 * Gives typed access to the merlin_toolbar_view layout. Its FrameLayout root also serves as
 * customMerlinFrame, alongside a back button and a toolbar found by id. inflate creates the layout
 * detached, optionally adds it to the parent, and calls bind. bind checks the button, then the
 * toolbar, and throws an error naming the first one missing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class MerlinToolbarViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton customMerlinArrowBack;

  @NonNull
  public final FrameLayout customMerlinFrame;

  @NonNull
  public final MaterialToolbar customMerlinToolbar;

  private MerlinToolbarViewBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton customMerlinArrowBack, @NonNull FrameLayout customMerlinFrame,
      @NonNull MaterialToolbar customMerlinToolbar) {
    this.rootView = rootView;
    this.customMerlinArrowBack = customMerlinArrowBack;
    this.customMerlinFrame = customMerlinFrame;
    this.customMerlinToolbar = customMerlinToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerlinToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerlinToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view by hand means bind always receives the FrameLayout
    // root, not the parent.
    View root = inflater.inflate(R.layout.merlin_toolbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerlinToolbarViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.custom_merlin_arrow_back;
      MaterialButton customMerlinArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (customMerlinArrowBack == null) {
        break missingId;
      }

      // The frame is the root itself, so it needs no lookup and no null check. id is left
      // unchanged here because nothing can be missing at this step.
      FrameLayout customMerlinFrame = (FrameLayout) rootView;

      // The toolbar is checked after the back button. If both are missing, the error names only
      // the button.
      id = R.id.custom_merlin_toolbar;
      MaterialToolbar customMerlinToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customMerlinToolbar == null) {
        break missingId;
      }

      // rootView and customMerlinFrame are the same object, stored under two fields. A root that
      // is not a FrameLayout throws ClassCastException at the earlier cast.
      return new MerlinToolbarViewBinding((FrameLayout) rootView, customMerlinArrowBack,
          customMerlinFrame, customMerlinToolbar);
    }
    // Reached only by a break, so id is the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
