/*
 * Binds the include_sound_id_live_location_required layout: a LinearLayout root with one
 * MaterialButton and two TextViews. The inflate overloads pass the inflated root to bind. bind
 * finds the three children by id and stores them with the root in final fields. A missing child
 * ends binding with a NullPointerException naming its resource id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class IncludeSoundIdLiveLocationRequiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so the view found under manual_location must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final MaterialButton manualLocation;

  @NonNull
  public final TextView requiresLocation;

  @NonNull
  public final TextView whyLocationImportant;

  private IncludeSoundIdLiveLocationRequiredBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton manualLocation, @NonNull TextView requiresLocation,
      @NonNull TextView whyLocationImportant) {
    this.rootView = rootView;
    this.manualLocation = manualLocation;
    this.requiresLocation = requiresLocation;
    this.whyLocationImportant = whyLocationImportant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSoundIdLiveLocationRequiredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. When attachToParent is true, the root is added with
   * addView, which throws if parent is null.
   */
  @NonNull
  public static IncludeSoundIdLiveLocationRequiredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_sound_id_live_location_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSoundIdLiveLocationRequiredBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so the exception after this block reports
    // exactly the view that was missing.
    missingId: {
      id = R.id.manual_location;
      MaterialButton manualLocation = ViewBindings.findChildViewById(rootView, id);
      if (manualLocation == null) {
        break missingId;
      }

      id = R.id.requires_location;
      TextView requiresLocation = ViewBindings.findChildViewById(rootView, id);
      if (requiresLocation == null) {
        break missingId;
      }

      id = R.id.why_location_important;
      TextView whyLocationImportant = ViewBindings.findChildViewById(rootView, id);
      if (whyLocationImportant == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found, and it throws
      // ClassCastException for any other root type.
      return new IncludeSoundIdLiveLocationRequiredBinding((LinearLayout) rootView,
          manualLocation, requiresLocation, whyLocationImportant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
