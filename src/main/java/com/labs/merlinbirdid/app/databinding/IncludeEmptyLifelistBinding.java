/*
 * Binds the include_empty_lifelist layout, whose ConstraintLayout root carries its own ID, to
 * fields for a button and two text views. inflate builds the tree and hands the root to bind. bind
 * looks up each child by ID and fails with the missing view's resource name when one is absent.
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

public final class IncludeEmptyLifelistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEbird;

  @NonNull
  public final TextView ebirdDesc;

  /**
   * Same object as rootView, exposed under its layout ID because the root itself carries that ID.
   */
  @NonNull
  public final ConstraintLayout emptyLifelistContainer;

  @NonNull
  public final TextView textView2;

  private IncludeEmptyLifelistBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEbird,
      @NonNull TextView ebirdDesc, @NonNull ConstraintLayout emptyLifelistContainer,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnEbird = btnEbird;
    this.ebirdDesc = ebirdDesc;
    this.emptyLifelistContainer = emptyLifelistContainer;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyLifelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyLifelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but returns the layout root; an attachToParent of
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_empty_lifelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyLifelistBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error below.
    int id;
    missingId: {
      id = R.id.btnEbird;
      Button btnEbird = ViewBindings.findChildViewById(rootView, id);
      if (btnEbird == null) {
        break missingId;
      }

      id = R.id.ebird_desc;
      TextView ebirdDesc = ViewBindings.findChildViewById(rootView, id);
      if (ebirdDesc == null) {
        break missingId;
      }

      // The child lookup does not match the root view itself, so the view holding this ID is taken
      // by casting rootView instead of being searched for. A root of another type throws
      // ClassCastException here.
      ConstraintLayout emptyLifelistContainer = (ConstraintLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new IncludeEmptyLifelistBinding((ConstraintLayout) rootView, btnEbird, ebirdDesc,
          emptyLifelistContainer, textView2);
    }
    // Reports the first ID not found in lookup order; for example, ebird_desc when both it and
    // textView2 are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
