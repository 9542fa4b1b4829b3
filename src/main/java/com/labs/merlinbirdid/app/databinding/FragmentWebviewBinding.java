/*
 * Holds typed references to the progress indicator and the web view of the fragment_webview
 * layout, whose root is a LinearLayout. inflate builds the tree and passes its root to bind. bind
 * looks both views up by id, progress first, and throws a NullPointerException naming the first
 * one missing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.labs.merlinbirdid.app.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final WebView webviewGeneric;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator progress, @NonNull WebView webviewGeneric) {
    this.rootView = rootView;
    this.progress = progress;
    this.webviewGeneric = webviewGeneric;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout parameters from the parent
    // while bind still receives the layout root. attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webview_generic;
      WebView webviewGeneric = ViewBindings.findChildViewById(rootView, id);
      if (webviewGeneric == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast assumes the layout root is a
      // LinearLayout.
      return new FragmentWebviewBinding((LinearLayout) rootView, progress, webviewGeneric);
    }
    // If progress is missing, webview_generic is never looked up and the message names progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
