/*
 * Binds the fragment_onboarding_notification_permission layout, whose root is a ScrollView,
 * exposing two ImageViews, a MaterialButton and a FrameLayout by their ids. inflate creates the
 * view hierarchy and passes its root to bind. bind finds cellphone, logo, next and notification in
 * that order, stops at the first absent one and throws with its resource name. A binding therefore
 * only exists when all four children are found.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentOnboardingNotificationPermissionBinding implements ViewBinding {
  /**
   * The ScrollView returned by getRoot, typed as ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView cellphone;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final FrameLayout notification;

  private FragmentOnboardingNotificationPermissionBinding(@NonNull ScrollView rootView,
      @NonNull ImageView cellphone, @NonNull ImageView logo, @NonNull MaterialButton next,
      @NonNull FrameLayout notification) {
    this.rootView = rootView;
    this.cellphone = cellphone;
    this.logo = logo;
    this.next = next;
    this.notification = notification;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingNotificationPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingNotificationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the ScrollView root itself, which
    // bind needs for its cast; addView attaches it afterwards when asked, and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingNotificationPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Example: if cellphone and logo are found but next is not, id is left at R.id.next and the
    // message names next.
    missingId: {
      id = R.id.cellphone;
      ImageView cellphone = ViewBindings.findChildViewById(rootView, id);
      if (cellphone == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.notification;
      FrameLayout notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      return new FragmentOnboardingNotificationPermissionBinding((ScrollView) rootView, cellphone,
          logo, next, notification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
