/*
 * Binds the activity_merlin_settings layout, a LinearLayout root holding one
 * FragmentContainerView. inflate builds the tree and passes it to bind, which requires that
 * container and throws naming nav_host_activity_merlin_settings if it is absent.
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

public final class ActivityMerlinSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container found under nav_host_activity_merlin_settings; it sits inside the root
   * LinearLayout.
   */
  @NonNull
  public final FragmentContainerView navHostActivityMerlinSettings;

  private ActivityMerlinSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView navHostActivityMerlinSettings) {
    this.rootView = rootView;
    this.navHostActivityMerlinSettings = navHostActivityMerlinSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerlinSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerlinSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added afterwards, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_merlin_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerlinSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single required child; id is set first so the exception below can name it.
      id = R.id.nav_host_activity_merlin_settings;
      FragmentContainerView navHostActivityMerlinSettings = ViewBindings.findChildViewById(rootView, id);
      if (navHostActivityMerlinSettings == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMerlinSettingsBinding((LinearLayout) rootView,
          navHostActivityMerlinSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
