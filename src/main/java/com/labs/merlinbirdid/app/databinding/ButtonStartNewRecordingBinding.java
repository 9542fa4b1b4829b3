/*
 * Wraps the button_start_new_recording layout, a FrameLayout root holding a single MaterialButton
 * exposed as btnStartNewRecord. inflate builds the layout and passes its root to bind, which finds
 * the button by id and throws if it is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class ButtonStartNewRecordingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnStartNewRecord;

  private ButtonStartNewRecordingBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnStartNewRecord) {
    this.rootView = rootView;
    this.btnStartNewRecord = btnStartNewRecord;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonStartNewRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonStartNewRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so root is the inflated FrameLayout; attaching is done by
    // addView, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.button_start_new_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonStartNewRecordingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With one required view, a break here means btn_start_new_record was not found.
    missingId: {
      id = R.id.btn_start_new_record;
      MaterialButton btnStartNewRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStartNewRecord == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a FrameLayout.
      return new ButtonStartNewRecordingBinding((FrameLayout) rootView, btnStartNewRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
