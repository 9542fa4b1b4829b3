/*
 * Holds typed references to the btn_done button and the tv_birdname and tv_sciName text views
 * under the ConstraintLayout root of grp_topbar_zoom. inflate builds the tree and passes its root
 * to bind. bind looks the three views up in that order and throws a NullPointerException naming
 * the first missing one; otherwise it returns a binding with all three set.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class GrpTopbarZoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView tvBirdname;

  @NonNull
  public final TextView tvSciName;

  private GrpTopbarZoomBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull TextView tvBirdname, @NonNull TextView tvSciName) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.tvBirdname = tvBirdname;
    this.tvSciName = tvSciName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrpTopbarZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrpTopbarZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens afterwards so bind gets
    // the layout root. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.grp_topbar_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrpTopbarZoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups stop at the first miss. If tv_birdname is absent, tv_sciName is never searched for
    // and the thrown message names tv_birdname.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.tv_birdname;
      TextView tvBirdname = ViewBindings.findChildViewById(rootView, id);
      if (tvBirdname == null) {
        break missingId;
      }

      id = R.id.tv_sciName;
      TextView tvSciName = ViewBindings.findChildViewById(rootView, id);
      if (tvSciName == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast assumes the root is a
      // ConstraintLayout.
      return new GrpTopbarZoomBinding((ConstraintLayout) rootView, btnDone, tvBirdname, tvSciName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
