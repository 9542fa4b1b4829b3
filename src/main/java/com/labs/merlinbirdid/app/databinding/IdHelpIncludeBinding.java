/*
 * Wraps the id_help_include layout, whose LinearLayout root has no child views referenced here, so
 * the binding holds only the root. inflate builds the tree and passes its root to bind.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

public final class IdHelpIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IdHelpIncludeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdHelpIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdHelpIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.id_help_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdHelpIncludeBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is on rootView itself. A null view throws with
    // the message rootView instead of a missing-id error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the layout root is a LinearLayout.
    return new IdHelpIncludeBinding((LinearLayout) rootView);
  }
}
