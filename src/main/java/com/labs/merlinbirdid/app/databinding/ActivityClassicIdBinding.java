/*
 * Binds the activity_classic_id layout: a LinearLayout root with an included toolbar layout and a
 * FragmentContainerView. bind finds the root view of the include by ID and wraps it in its own
 * IncludeToolbarBinding, nesting that binding inside this one. It then finds the container. A
 * missing ID ends in a NullPointerException that names it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class ActivityClassicIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included toolbar layout rather than a single view, so the toolbar's
   * own views are reached through it.
   */
  @NonNull
  public final IncludeToolbarBinding includeToolbar;

  @NonNull
  public final FragmentContainerView navHostActivityClassicId;

  private ActivityClassicIdBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeToolbarBinding includeToolbar,
      @NonNull FragmentContainerView navHostActivityClassicId) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.navHostActivityClassicId = navHostActivityClassicId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassicIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassicIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_classic_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassicIdBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its ID and fail below.
    int id;
    missingId: {
      id = R.id.include_toolbar;
      // Looked up as a plain View because its concrete type is set by the included layout.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The nested binding is created before the container lookup, so it is built even if that
      // lookup then fails.
      IncludeToolbarBinding binding_includeToolbar = IncludeToolbarBinding.bind(includeToolbar);

      id = R.id.nav_host_activity_classic_id;
      FragmentContainerView navHostActivityClassicId = ViewBindings.findChildViewById(rootView, id);
      if (navHostActivityClassicId == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityClassicIdBinding((LinearLayout) rootView, binding_includeToolbar,
          navHostActivityClassicId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
