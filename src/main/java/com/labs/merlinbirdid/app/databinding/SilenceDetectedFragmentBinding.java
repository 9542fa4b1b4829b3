/*
 * Gives typed access to the silence_detected_fragment layout, whose root is a ScrollView holding a
 * button, two images and a message. inflate builds the view tree and passes it to bind. bind looks
 * up each required child by id and stops with the resource name of the first one it cannot find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class SilenceDetectedFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton gotit;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView iconSilence;

  @NonNull
  public final TextView message;

  private SilenceDetectedFragmentBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton gotit, @NonNull ImageView iconClose, @NonNull ImageView iconSilence,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.gotit = gotit;
    this.iconClose = iconClose;
    this.iconSilence = iconSilence;
    this.message = message;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SilenceDetectedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the root gets layout params from parent, then adds it only when
   * attachToParent is true; parent must then be non-null.
   */
  @NonNull
  public static SilenceDetectedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.silence_detected_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SilenceDetectedFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of the labelled block leaves id pointing at
    // the missing view; a layout without R.id.icon_close stops at that step with that id.
    missingId: {
      id = R.id.gotit;
      MaterialButton gotit = ViewBindings.findChildViewById(rootView, id);
      if (gotit == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.icon_silence;
      ImageView iconSilence = ViewBindings.findChildViewById(rootView, id);
      if (iconSilence == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a ScrollView; any other root type throws
      // ClassCastException.
      return new SilenceDetectedFragmentBinding((ScrollView) rootView, gotit, iconClose,
          iconSilence, message);
    }
    // Turns the numeric id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
