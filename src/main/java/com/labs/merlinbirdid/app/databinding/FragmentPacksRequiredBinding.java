/*
 * Binds the fragment_packs_required layout, a ConstraintLayout holding a browse_packs button and a
 * message text view. inflate creates the layout and passes it to bind. bind returns an instance
 * only when both views are found; otherwise it throws with the name of the first missing id.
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

public final class FragmentPacksRequiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button browsePacks;

  @NonNull
  public final TextView message;

  private FragmentPacksRequiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button browsePacks, @NonNull TextView message) {
    this.rootView = rootView;
    this.browsePacks = browsePacks;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPacksRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPacksRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent value of true requires a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_packs_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPacksRequiredBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // browse_packs is checked before message, so if both are absent the error names browse_packs.
    missingId: {
      id = R.id.browse_packs;
      Button browsePacks = ViewBindings.findChildViewById(rootView, id);
      if (browsePacks == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FragmentPacksRequiredBinding((ConstraintLayout) rootView, browsePacks, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
