/*
 * Inflates or wraps a view tree with a LinearLayout root and exposes the clean_size_text TextView
 * and the clear_cache_button as typed fields. Both inflate overloads hand the new root to bind,
 * which resolves the two views by id, in the order text then button, and throws on the first one
 * it can't find. Instances come only from bind, since the constructor is private.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

/**
 * View binding for offline_pack_cache.xml: its root and the views with ids that the code reads.
 */
public final class OfflinePackCacheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cleanSizeText;

  @NonNull
  public final MaterialButton clearCacheButton;

  private OfflinePackCacheBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cleanSizeText,
      @NonNull MaterialButton clearCacheButton) {
    this.rootView = rootView;
    this.cleanSizeText = cleanSizeText;
    this.clearCacheButton = clearCacheButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflinePackCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflinePackCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root, which is what bind
    // must search; parent has to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.offline_pack_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflinePackCacheBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // Each failed lookup breaks to the code after this block, where id still names the view that
    // was looked for.
    missingId: {
      id = R.id.clean_size_text;
      TextView cleanSizeText = ViewBindings.findChildViewById(rootView, id);
      if (cleanSizeText == null) {
        break missingId;
      }

      id = R.id.clear_cache_button;
      MaterialButton clearCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheButton == null) {
        break missingId;
      }
      // The cast assumes the layout's root element is a LinearLayout.
      return new OfflinePackCacheBinding((LinearLayout) rootView, cleanSizeText, clearCacheButton);
    }
    // Example: if clean_size_text is present but clear_cache_button is not, the exception names
    // clear_cache_button in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
