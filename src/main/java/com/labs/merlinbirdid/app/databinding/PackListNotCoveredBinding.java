/*
 * View binding for the not-covered layout: it keeps only the root LinearLayout, because no child
 * views are looked up. inflate inflates pack_list_not_covered, and bind just wraps the root.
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

public final class PackListNotCoveredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PackListNotCoveredBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackListNotCoveredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackListNotCoveredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only while attachToParent is false, since addView below dereferences it.
    View root = inflater.inflate(R.layout.pack_list_not_covered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackListNotCoveredBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check on the argument; the cast below throws
    // ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PackListNotCoveredBinding((LinearLayout) rootView);
  }
}
