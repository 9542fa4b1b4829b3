/*
 * Wraps the sound_id_rename_dialog layout, giving typed access to its cancel and save buttons and
 * the new name text field under a LinearLayout root. Both inflate overloads end in bind, which
 * must find all three views or it throws, so a binding never holds a null view.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.labs.merlinbirdid.app.R;

public final class SoundIdRenameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final TextInputEditText newName;

  @NonNull
  public final MaterialButton save;

  private SoundIdRenameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancel, @NonNull TextInputEditText newName,
      @NonNull MaterialButton save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.newName = newName;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundIdRenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundIdRenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only provides layout params; with attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.sound_id_rename_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundIdRenameDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, new_name, save and stop at the first absent one; for
    // example, if only new_name is absent, id is R.id.new_name when the block is left, so the
    // message names new_name.
    missingId: {
      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.new_name;
      TextInputEditText newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      id = R.id.save;
      MaterialButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new SoundIdRenameDialogBinding((LinearLayout) rootView, cancel, newName, save);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
