/*
 * Binds the no-available-packs layout, whose only exposed view is its LinearLayout root. bind
 * looks up no children, so it fails only on a null view or a root that is not a LinearLayout.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

public final class IncludeBirdPacksNoAvailablePacksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout frame;

  private IncludeBirdPacksNoAvailablePacksBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout frame) {
    this.rootView = rootView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBirdPacksNoAvailablePacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBirdPacksNoAvailablePacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; addView attaches afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_bird_packs_no_available_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBirdPacksNoAvailablePacksBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a null view would produce a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // frame and rootView are the same LinearLayout, which is why one cast value fills both
    // constructor arguments.
    final LinearLayout linearLayout = (LinearLayout) rootView;

    return new IncludeBirdPacksNoAvailablePacksBinding(linearLayout, linearLayout);
  }
}
