/*
 * Gives typed access to the views of the fragment_onboarding_location_permission_not_granted
 * layout: a ScrollView root, a card, three text views, a logo, a button, and an included warning
 * box that has its own binding. Both inflate overloads build the layout and hand its root to bind.
 * bind looks up every child by id and either returns a fully populated instance or throws. Callers
 * then read the public fields or getRoot. The constructor is private and is reached only after
 * every lookup succeeds, so no field of an existing instance is null.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.labs.merlinbirdid.app.R;

public final class FragmentOnboardingLocationPermissionNotGrantedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * Binding for the included warning-box layout. It is produced by that layout's own bind, so the
   * included layout's children are checked as well.
   */
  @NonNull
  public final IncludeBirdPacksLocationPermissionNotGrantedBinding includeWarningBox;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton packs;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView title;

  private FragmentOnboardingLocationPermissionNotGrantedBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView card,
      @NonNull IncludeBirdPacksLocationPermissionNotGrantedBinding includeWarningBox,
      @NonNull TextView info, @NonNull ImageView logo, @NonNull MaterialButton packs,
      @NonNull TextView skip, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.includeWarningBox = includeWarningBox;
    this.info = info;
    this.logo = logo;
    this.packs = packs;
    this.skip = skip;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingLocationPermissionNotGrantedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingLocationPermissionNotGrantedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, and false keeps the view
    // detached until the addView below. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_location_permission_not_granted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingLocationPermissionNotGrantedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried. This skips the return and falls through to the exception below.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.include_warning_box;
      View includeWarningBox = ViewBindings.findChildViewById(rootView, id);
      if (includeWarningBox == null) {
        break missingId;
      }
      // If a required view is missing inside the included layout, this nested bind throws before
      // the remaining ids here are checked.
      IncludeBirdPacksLocationPermissionNotGrantedBinding binding_includeWarningBox = IncludeBirdPacksLocationPermissionNotGrantedBinding.bind(includeWarningBox);

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.packs;
      MaterialButton packs = ViewBindings.findChildViewById(rootView, id);
      if (packs == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so binding a view whose root is another type throws
      // ClassCastException.
      return new FragmentOnboardingLocationPermissionNotGrantedBinding((ScrollView) rootView, card,
          binding_includeWarningBox, info, logo, packs, skip, title);
    }
    // Turns the numeric id into its resource name for the message. For example, if skip is absent,
    // the message shows the name of R.id.skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
