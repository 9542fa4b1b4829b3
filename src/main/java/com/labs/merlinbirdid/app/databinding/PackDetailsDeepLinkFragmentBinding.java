/*
 * Inflates or wraps a view tree with a FrameLayout root and exposes the CircularProgressIndicator
 * with id progress. Both inflate overloads end in bind, which looks the indicator up by id and
 * either builds the holder or throws naming the id. Instances come only from bind, since the
 * constructor is private.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for pack_details_deep_link_fragment.xml: its root and the views with ids that the code reads.
 */
public final class PackDetailsDeepLinkFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressIndicator progress;

  private PackDetailsDeepLinkFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackDetailsDeepLinkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackDetailsDeepLinkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root for bind to search; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.pack_details_deep_link_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackDetailsDeepLinkFragmentBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // The single lookup either returns from inside this block or breaks out to the throw below it.
    missingId: {
      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a FrameLayout.
      return new PackDetailsDeepLinkFragmentBinding((FrameLayout) rootView, progress);
    }
    // The message carries the package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
