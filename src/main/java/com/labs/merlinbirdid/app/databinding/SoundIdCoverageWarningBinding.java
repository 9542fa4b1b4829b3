/*
 * Wraps the coverage-warning layout, a FrameLayout root holding one TextView, in a view binding.
 * inflate always inflates without attaching, adds the root to the parent afterwards when asked,
 * and hands the view to bind. bind looks up the text view and fails fast, naming the missing id's
 * resource, if the view is absent.
 */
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

public final class SoundIdCoverageWarningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView coverageWarning;

  private SoundIdCoverageWarningBinding(@NonNull FrameLayout rootView,
      @NonNull TextView coverageWarning) {
    this.rootView = rootView;
    this.coverageWarning = coverageWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundIdCoverageWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundIdCoverageWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still applies the parent's layout parameters; if
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.sound_id_coverage_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundIdCoverageWarningBinding bind(@NonNull View rootView) {
    int i = 0;
    TextView coverageWarning;
    // The labeled block lets a missing view break out to a single error path that reports which id
    // was absent.
    missingId: {
      coverageWarning = ViewBindings.findChildViewById(rootView, R.id.coverage_warning);
      if (coverageWarning == null) {
        i = R.id.coverage_warning;
        break missingId;
      }

      // rootView must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new SoundIdCoverageWarningBinding((FrameLayout) rootView, coverageWarning);
    }
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
