package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * Binds R.layout.warning_sound_id_coverage: a FrameLayout root holding a TextView with id
 * sound_id_warning.
 */
public final class WarningSoundIdCoverageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView soundIdWarning;

  private WarningSoundIdCoverageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView soundIdWarning) {
    this.rootView = rootView;
    this.soundIdWarning = soundIdWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningSoundIdCoverageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningSoundIdCoverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.warning_sound_id_coverage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningSoundIdCoverageBinding bind(@NonNull View rootView) {
    TextView soundIdWarning = (TextView) ViewBindings.findChildViewById(rootView, R.id.sound_id_warning);
    // A missing view fails here with its resource name; a root that is not a FrameLayout fails at
    // the cast below.
    if (soundIdWarning == null) {
      String missingId = rootView.getResources().getResourceName(R.id.sound_id_warning);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new WarningSoundIdCoverageBinding((FrameLayout) rootView, soundIdWarning);
  }
}
