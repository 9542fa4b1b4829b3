/*
 * Wraps the include_sample_sound_id_notification layout in a plain view binding with no bindable
 * variables: the root LinearLayout and its thumbnail image. inflate builds the view tree and
 * always hands it to bind. bind finds the thumbnail by id and throws at once if it is absent, so a
 * returned binding always has a non-null thumbnail.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public final class IncludeSampleSoundIdNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView thumbnail;

  private IncludeSampleSoundIdNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSampleSoundIdNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSampleSoundIdNotificationBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view only when asked. parent must therefore be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_sample_sound_id_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSampleSoundIdNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the shared error path below.
    missingId: {
      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Casts the root, so bind expects a LinearLayout at the top of the view tree.
      return new IncludeSampleSoundIdNotificationBinding((LinearLayout) rootView, thumbnail);
    }
    // Builds the error message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
