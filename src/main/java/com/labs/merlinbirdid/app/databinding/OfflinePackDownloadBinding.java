/*
 * Inflates or wraps a view tree with a LinearLayout root and exposes its single download button.
 * Both inflate overloads pass the new root to bind, which finds the button by id and returns a
 * holder, or throws naming the id when the button isn't there. The private constructor makes bind
 * the only way to create an instance.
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
import com.labs.merlinbirdid.app.R;

/**
 * View binding for offline_pack_download.xml: its root and the views with ids that the code reads.
 */
public final class OfflinePackDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton downloadButton;

  private OfflinePackDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton downloadButton) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflinePackDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false inflates the root without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflinePackDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false here, inflate returns the new root itself; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.offline_pack_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflinePackDownloadBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // With only one required view, the labeled block has a single exit to the throw.
    missingId: {
      id = R.id.download_button;
      MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new OfflinePackDownloadBinding((LinearLayout) rootView, downloadButton);
    }
    // getResourceName expands the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
