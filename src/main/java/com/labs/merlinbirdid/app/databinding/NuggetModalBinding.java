/*
 * Gives typed access to the nugget_modal layout: a LinearLayout root with a close button and a
 * FragmentContainerView. inflate creates the layout detached, optionally adds it to the parent,
 * then calls bind. bind finds both children by id and throws an error naming the first one that is
 * missing.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class NuggetModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton close;

  @NonNull
  public final FragmentContainerView modalNuggetContainer;

  private NuggetModalBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton close,
      @NonNull FragmentContainerView modalNuggetContainer) {
    this.rootView = rootView;
    this.close = close;
    this.modalNuggetContainer = modalNuggetContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuggetModalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuggetModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the return value the layout root. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.nugget_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuggetModalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The close button is checked before the container. If both are missing, only the button's id
    // is named in the error.
    missingId: {
      id = R.id.close;
      MaterialButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.modal_nugget_container;
      FragmentContainerView modalNuggetContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalNuggetContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new NuggetModalBinding((LinearLayout) rootView, close, modalNuggetContainer);
    }
    // Only reached by a break, with id holding the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
