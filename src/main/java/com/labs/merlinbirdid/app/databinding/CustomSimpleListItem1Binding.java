/*
 * Binds a list-item layout made of a single TextView, so the root and text1 refer to the same view
 * and bind only null-checks and casts it.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.labs.merlinbirdid.app.R;

/**
 * A view binding class for the layout file {@code custom_simple_list_item_1.xml}.
 */
public final class CustomSimpleListItem1Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private CustomSimpleListItem1Binding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the returned view carries no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent just supplies layout parameters, and addView attaches
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_simple_list_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSimpleListItem1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here; nothing is searched beneath
    // the root.
    TextView text1 = (TextView) rootView;

    return new CustomSimpleListItem1Binding((TextView) rootView, text1);
  }
}
