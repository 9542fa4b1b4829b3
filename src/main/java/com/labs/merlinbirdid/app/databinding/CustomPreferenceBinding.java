/*
 * Binds the custom_preference layout, a LinearLayout root whose only bound child is the platform
 * widget_frame container. With just one view to check, bind tests it directly for null instead of
 * using a labelled block of lookups.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class CustomPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout widgetFrame;

  private CustomPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to the parent only on request, so bind always gets the
    // layout's LinearLayout.
    View root = inflater.inflate(R.layout.custom_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPreferenceBinding bind(@NonNull View rootView) {
    // widget_frame is a platform id, so the layout must declare that exact id for the lookup to
    // succeed.
    int id = android.R.id.widget_frame;
    LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
    if (widgetFrame == null) {
      // The exception names the missing id, for example android:id/widget_frame.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to LinearLayout only after the child has been found, so a wrong root type
    // fails here rather than earlier.
    return new CustomPreferenceBinding((LinearLayout) rootView, widgetFrame);
  }
}
