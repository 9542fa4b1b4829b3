/*
 * View binding for a placeholder sound entry whose root is a ShimmerFrameLayout. bind finds the
 * entry FrameLayout by id and reuses the root itself as shimmerSound, throwing
 * NullPointerException naming entry if that view is missing. The inflate overloads inflate
 * sound_entry_shimmer_placeholder and delegate to bind.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.labs.merlinbirdid.app.R;

public final class SoundEntryShimmerPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final FrameLayout entry;

  /**
   * Holds the same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerSound;

  private SoundEntryShimmerPlaceholderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull FrameLayout entry, @NonNull ShimmerFrameLayout shimmerSound) {
    this.rootView = rootView;
    this.entry = entry;
    this.shimmerSound = shimmerSound;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundEntryShimmerPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundEntryShimmerPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.sound_entry_shimmer_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundEntryShimmerPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // entry is the only child looked up, so it is the only id this block can report as missing.
      id = R.id.entry;
      FrameLayout entry = ViewBindings.findChildViewById(rootView, id);
      if (entry == null) {
        break missingId;
      }

      // No lookup here: a root that is not a ShimmerFrameLayout throws ClassCastException rather
      // than the missing-id error.
      ShimmerFrameLayout shimmerSound = (ShimmerFrameLayout) rootView;

      return new SoundEntryShimmerPlaceholderBinding((ShimmerFrameLayout) rootView, entry,
          shimmerSound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when entry was not found; the message ends with that id's package:id/entry
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
