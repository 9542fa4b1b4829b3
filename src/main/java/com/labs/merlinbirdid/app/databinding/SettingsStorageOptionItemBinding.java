/*
 * Holds direct references to the child views of a storage-option row: a radio button and three
 * text views inside a LinearLayout root. inflate creates the view from
 * settings_storage_option_item and hands it to bind. bind looks up each child by id and either
 * builds the holder or throws an exception naming the first missing id.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class SettingsStorageOptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbStorageOptionCheck;

  @NonNull
  public final TextView tvOptionName;

  @NonNull
  public final TextView tvOptionPath;

  @NonNull
  public final TextView tvOptionSpace;

  /**
   * Private so that every instance comes from bind, which has already checked that each view
   * exists.
   */
  private SettingsStorageOptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbStorageOptionCheck, @NonNull TextView tvOptionName,
      @NonNull TextView tvOptionPath, @NonNull TextView tvOptionSpace) {
    this.rootView = rootView;
    this.rbStorageOptionCheck = rbStorageOptionCheck;
    this.tvOptionName = tvOptionName;
    this.tvOptionPath = tvOptionPath;
    this.tvOptionSpace = tvOptionSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsStorageOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsStorageOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params still come from parent, then adds the view
    // itself when asked; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_storage_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsStorageOptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the exception below names that view.
    missingId: {
      id = R.id.rbStorageOptionCheck;
      RadioButton rbStorageOptionCheck = ViewBindings.findChildViewById(rootView, id);
      if (rbStorageOptionCheck == null) {
        break missingId;
      }

      id = R.id.tvOptionName;
      TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      id = R.id.tvOptionPath;
      TextView tvOptionPath = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionPath == null) {
        break missingId;
      }

      id = R.id.tvOptionSpace;
      TextView tvOptionSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionSpace == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new SettingsStorageOptionItemBinding((LinearLayout) rootView, rbStorageOptionCheck,
          tvOptionName, tvOptionPath, tvOptionSpace);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
