/*
 * Binds the include_home_identify_bird_line layout, whose only bound view is its LinearLayout
 * root, so getRoot and idBirdLine return the same object.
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

public final class IncludeHomeIdentifyBirdLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idBirdLine;

  private IncludeHomeIdentifyBirdLineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idBirdLine) {
    this.rootView = rootView;
    this.idBirdLine = idBirdLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomeIdentifyBirdLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomeIdentifyBirdLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, shapes the root's layout params; it must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.include_home_identify_bird_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHomeIdentifyBirdLineBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, a null root is the only missing-view case checked,
    // and it is reported by name here instead of failing later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries the ID itself, so it is cast rather than searched for; a root that is not a
    // LinearLayout throws ClassCastException.
    LinearLayout idBirdLine = (LinearLayout) rootView;

    return new IncludeHomeIdentifyBirdLineBinding((LinearLayout) rootView, idBirdLine);
  }
}
