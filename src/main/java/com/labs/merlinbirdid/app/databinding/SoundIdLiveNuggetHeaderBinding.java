/*
 * Wraps the sound_id_live_nugget_header layout, exposing its LinearLayout root and a nested
 * binding for the included inline nugget view. Both inflate overloads end in bind, which looks up
 * the included child and throws when it is absent.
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

import com.labs.merlinbirdid.app.R;

public final class SoundIdLiveNuggetHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeInlineNuggetBinding includeInlineNugget;

  private SoundIdLiveNuggetHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeInlineNuggetBinding includeInlineNugget) {
    this.rootView = rootView;
    this.includeInlineNugget = includeInlineNugget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundIdLiveNuggetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundIdLiveNuggetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; attaching happens below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sound_id_live_nugget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundIdLiveNuggetHeaderBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the ID that was looked up last, so the exception names the exact
    // view that was not found.
    missingId: {
      id = R.id.include_inline_nugget;
      View includeInlineNugget = ViewBindings.findChildViewById(rootView, id);
      if (includeInlineNugget == null) {
        break missingId;
      }
      IncludeInlineNuggetBinding binding_includeInlineNugget = IncludeInlineNuggetBinding.bind(includeInlineNugget);

      // Casting assumes the layout root is a LinearLayout.
      return new SoundIdLiveNuggetHeaderBinding((LinearLayout) rootView, binding_includeInlineNugget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
