/*
 * Binds the tips layout, whose root is a NestedScrollView, to typed fields for a more-tips button,
 * a close icon and a title text. Both inflate overloads inflate the layout and pass the result to
 * bind, which is also the entry point for a root inflated elsewhere. After construction the
 * binding holds the three views and does no further lookups.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentSoundIdTipsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnMoreTips;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final TextView screenTitle;

  private FragmentSoundIdTipsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnMoreTips, @NonNull ImageView iconClose,
      @NonNull TextView screenTitle) {
    this.rootView = rootView;
    this.btnMoreTips = btnMoreTips;
    this.iconClose = iconClose;
    this.screenTitle = screenTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundIdTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundIdTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching with addView afterwards keeps root as the inflated view,
    // while a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_sound_id_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundIdTipsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, close icon, title; the first id that finds nothing stays in
    // id and is turned into its resource name for the NullPointerException message.
    missingId: {
      id = R.id.btn_more_tips;
      MaterialButton btnMoreTips = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTips == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      // A root of any type other than NestedScrollView fails this cast with ClassCastException.
      return new FragmentSoundIdTipsBinding((NestedScrollView) rootView, btnMoreTips, iconClose,
          screenTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
