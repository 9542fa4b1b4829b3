/*
 * Holds the two text views of the sound_id_timb_container layout through view binding, with no
 * bindable state. inflate always inflates detached and attaches afterwards. bind then looks up
 * btn_details and timb under the root and throws if either is absent, so a returned instance
 * always has both views.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class SoundIdTimbContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDetails;

  @NonNull
  public final TextView timb;

  private SoundIdTimbContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDetails, @NonNull TextView timb) {
    this.rootView = rootView;
    this.btnDetails = btnDetails;
    this.timb = timb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundIdTimbContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundIdTimbContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.sound_id_timb_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundIdTimbContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was missing and the
    // exception reports its resource name.
    missingId: {
      id = R.id.btn_details;
      TextView btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.timb;
      TextView timb = ViewBindings.findChildViewById(rootView, id);
      if (timb == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new SoundIdTimbContainerBinding((ConstraintLayout) rootView, btnDetails, timb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
