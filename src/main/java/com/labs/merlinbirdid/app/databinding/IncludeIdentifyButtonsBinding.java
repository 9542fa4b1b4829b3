/*
 * Binds the include_identify_buttons layout, a ConstraintLayout with three groups named photo,
 * sound and step-by-step. Each group is made of a LinearLayout, an ImageButton and a TextView
 * label. inflate creates the tree and passes its root to bind. bind fetches all nine views by ID
 * and builds the binding only when every one is present. Each container, button and label is a
 * separate field, so callers can attach handlers or change text on any of them.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class IncludeIdentifyButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * photoId, soundId and stepByStep are looked up by ID like the other views, so they are found
   * among the root's descendants, not the root itself.
   */
  @NonNull
  public final LinearLayout photoId;

  @NonNull
  public final ImageButton photoIdButton;

  @NonNull
  public final TextView photoIdLabel;

  @NonNull
  public final LinearLayout soundId;

  @NonNull
  public final ImageButton soundIdButton;

  @NonNull
  public final TextView soundIdLabel;

  @NonNull
  public final LinearLayout stepByStep;

  @NonNull
  public final ImageButton stepByStepButton;

  @NonNull
  public final TextView stepByStepLabel;

  /**
   * Reachable only from bind, which passes all nine views after confirming each is non-null.
   */
  private IncludeIdentifyButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout photoId, @NonNull ImageButton photoIdButton,
      @NonNull TextView photoIdLabel, @NonNull LinearLayout soundId,
      @NonNull ImageButton soundIdButton, @NonNull TextView soundIdLabel,
      @NonNull LinearLayout stepByStep, @NonNull ImageButton stepByStepButton,
      @NonNull TextView stepByStepLabel) {
    this.rootView = rootView;
    this.photoId = photoId;
    this.photoIdButton = photoIdButton;
    this.photoIdLabel = photoIdLabel;
    this.soundId = soundId;
    this.soundIdButton = soundIdButton;
    this.soundIdLabel = soundIdLabel;
    this.stepByStep = stepByStep;
    this.stepByStepButton = stepByStepButton;
    this.stepByStepLabel = stepByStepLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeIdentifyButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeIdentifyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false keeps the returned view as the layout root that bind
    // expects, while giving it layout params for parent. An attachToParent of true then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.include_identify_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeIdentifyButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error below.
    int id;
    missingId: {
      // Lookups run photo, then sound, then step-by-step, each container before its button and
      // label, and the first absent view ends the block. For example, if sound_id_label and
      // step_by_step are both missing, sound_id_label is reported.
      id = R.id.photo_id;
      // A view found under this ID but of a different class throws ClassCastException at this
      // assignment rather than reaching the null check.
      LinearLayout photoId = ViewBindings.findChildViewById(rootView, id);
      if (photoId == null) {
        break missingId;
      }

      id = R.id.photo_id_button;
      ImageButton photoIdButton = ViewBindings.findChildViewById(rootView, id);
      if (photoIdButton == null) {
        break missingId;
      }

      id = R.id.photo_id_label;
      TextView photoIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (photoIdLabel == null) {
        break missingId;
      }

      id = R.id.sound_id;
      LinearLayout soundId = ViewBindings.findChildViewById(rootView, id);
      if (soundId == null) {
        break missingId;
      }

      id = R.id.sound_id_button;
      ImageButton soundIdButton = ViewBindings.findChildViewById(rootView, id);
      if (soundIdButton == null) {
        break missingId;
      }

      id = R.id.sound_id_label;
      TextView soundIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (soundIdLabel == null) {
        break missingId;
      }

      id = R.id.step_by_step;
      LinearLayout stepByStep = ViewBindings.findChildViewById(rootView, id);
      if (stepByStep == null) {
        break missingId;
      }

      id = R.id.step_by_step_button;
      ImageButton stepByStepButton = ViewBindings.findChildViewById(rootView, id);
      if (stepByStepButton == null) {
        break missingId;
      }

      id = R.id.step_by_step_label;
      TextView stepByStepLabel = ViewBindings.findChildViewById(rootView, id);
      if (stepByStepLabel == null) {
        break missingId;
      }

      return new IncludeIdentifyButtonsBinding((ConstraintLayout) rootView, photoId, photoIdButton,
          photoIdLabel, soundId, soundIdButton, soundIdLabel, stepByStep, stepByStepButton,
          stepByStepLabel);
    }
    // Converts the saved numeric ID into its resource name for the message; throwing here means no
    // binding with a null field is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
