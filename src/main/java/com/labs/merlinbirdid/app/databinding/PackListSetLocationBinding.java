/*
 * View binding for the set-location prompt: a LinearLayout root that holds a MaterialButton with
 * id set_location_button. The inflate overloads inflate pack_list_set_location and pass the root
 * to bind. bind throws NullPointerException naming the id when the button cannot be found.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class PackListSetLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton setLocationButton;

  private PackListSetLocationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton setLocationButton) {
    this.rootView = rootView;
    this.setLocationButton = setLocationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackListSetLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackListSetLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.pack_list_set_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackListSetLocationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup fall through to the exception below, with id still
    // holding the id that was searched for.
    missingId: {
      id = R.id.set_location_button;
      MaterialButton setLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (setLocationButton == null) {
        break missingId;
      }

      return new PackListSetLocationBinding((LinearLayout) rootView, setLocationButton);
    }
    // getResourceName turns the numeric id into its package:id/name form so the message shows
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
