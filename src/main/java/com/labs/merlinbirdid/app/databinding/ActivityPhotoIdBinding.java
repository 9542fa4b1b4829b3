/*
 * Gives typed access to the activity_photo_id layout: a LinearLayout root holding an included
 * toolbar layout and a fragment container. bind finds the include's root by id and wraps it in its
 * own IncludeToolbarBinding. It then finds the container and throws a NullPointerException naming
 * the first missing id.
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

public final class ActivityPhotoIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included layout. Its child views are reached through this object rather
   * than through fields here.
   */
  @NonNull
  public final IncludeToolbarBinding includeToolbar;

  @NonNull
  public final FragmentContainerView navHostActivityPhotoId;

  private ActivityPhotoIdBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeToolbarBinding includeToolbar,
      @NonNull FragmentContainerView navHostActivityPhotoId) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.navHostActivityPhotoId = navHostActivityPhotoId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_photo_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoIdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_toolbar;
      // Found as a plain View because only its id is known at this level. Its concrete type is
      // left to IncludeToolbarBinding.bind.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The include is bound before the container lookup, so if the include is missing, its id is
      // the one reported.
      IncludeToolbarBinding binding_includeToolbar = IncludeToolbarBinding.bind(includeToolbar);

      id = R.id.nav_host_activity_photo_id;
      FragmentContainerView navHostActivityPhotoId = ViewBindings.findChildViewById(rootView, id);
      if (navHostActivityPhotoId == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPhotoIdBinding((LinearLayout) rootView, binding_includeToolbar,
          navHostActivityPhotoId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
