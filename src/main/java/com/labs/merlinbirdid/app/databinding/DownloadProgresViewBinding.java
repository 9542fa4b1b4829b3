/*
 * Wraps the download progress layout. inflate adds the layout's views to a caller-supplied parent,
 * then bind looks up five child views by ID under that parent and keeps them as public fields.
 * getRoot returns the view that bind was given, which after inflate is the parent itself. If any
 * child is absent, the lookup stops and a NullPointerException names the missing ID.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

@SuppressWarnings("unchecked")
public final class DownloadProgresViewBinding implements ViewBinding {
  /**
   * The view the children were found under. After inflate this is the parent that was passed in,
   * not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadedSize;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView totalSize;

  private DownloadProgresViewBinding(@NonNull View rootView, @NonNull ImageButton cancelButton,
      @NonNull ProgressBar downloadProgressBar, @NonNull TextView downloadedSize,
      @NonNull TextView percentage, @NonNull TextView totalSize) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadedSize = downloadedSize;
    this.percentage = percentage;
    this.totalSize = totalSize;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgresViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is attached to it and then searched, so a null
    // parent is rejected before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.download_progres_view, parent);
    // The inflated views are now descendants of parent, so the search in bind starts from parent.
    return bind(parent);
  }

  @NonNull
  public static DownloadProgresViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break leaves id holding the absent view's ID.
    // For example, if cancelButton and downloadProgressBar are found but downloadedSize is not,
    // the block exits with id equal to R.id.downloadedSize.
    missingId: {
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadedSize;
      TextView downloadedSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadedSize == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.totalSize;
      TextView totalSize = ViewBindings.findChildViewById(rootView, id);
      if (totalSize == null) {
        break missingId;
      }

      return new DownloadProgresViewBinding(rootView, cancelButton, downloadProgressBar,
          downloadedSize, percentage, totalSize);
    }
    // Reached only through a break; the message carries the resource name of the first view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
