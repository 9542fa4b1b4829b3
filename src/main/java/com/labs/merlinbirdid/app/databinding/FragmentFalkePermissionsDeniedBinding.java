/*
 * Binds the permissions-denied layout, a NestedScrollView root holding an open-settings text view
 * and a permissions container, to typed fields. inflate builds the tree from
 * R.layout.fragment_falke_permissions_denied and hands it to bind. bind looks up both children and
 * returns the binding only when each exists, otherwise it throws with the missing ID's resource
 * name.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentFalkePermissionsDeniedBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView openSettings;

  @NonNull
  public final LinearLayout permissionsContainer;

  private FragmentFalkePermissionsDeniedBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView openSettings, @NonNull LinearLayout permissionsContainer) {
    this.rootView = rootView;
    this.openSettings = openSettings;
    this.permissionsContainer = permissionsContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFalkePermissionsDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFalkePermissionsDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root and not the parent; attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_falke_permissions_denied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFalkePermissionsDeniedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error below can name it.
    int id;
    // open_settings is checked first, so if both views are absent the error names open_settings,
    // not permissions_container.
    missingId: {
      id = R.id.open_settings;
      TextView openSettings = ViewBindings.findChildViewById(rootView, id);
      if (openSettings == null) {
        break missingId;
      }

      id = R.id.permissions_container;
      LinearLayout permissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionsContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a NestedScrollView, even when
      // both children were found.
      return new FragmentFalkePermissionsDeniedBinding((NestedScrollView) rootView, openSettings,
          permissionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
