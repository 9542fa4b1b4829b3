/*
 * Binds the include_id_progress layout, whose single LinearLayout root is exposed both through
 * getRoot and as idProgress.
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

public final class IncludeIdProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idProgress;

  private IncludeIdProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idProgress) {
    this.rootView = rootView;
    this.idProgress = idProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeIdProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeIdProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params and adds the root afterwards, so bind always
    // gets the layout's own root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_id_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeIdProgressBinding bind(@NonNull View rootView) {
    // A null root fails here with a named message, as there are no child views whose absence could
    // be reported.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root holds the ID, so it is used by cast; any other root type throws ClassCastException.
    LinearLayout idProgress = (LinearLayout) rootView;

    return new IncludeIdProgressBinding((LinearLayout) rootView, idProgress);
  }
}
