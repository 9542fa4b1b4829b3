/*
 * Holds direct references to the views of the fragment_sound_id_no_freq_help layout. inflate
 * builds that layout, and bind finds the more-tips button, the close icon and the title inside it.
 * The result keeps them with the scroll-view root for the life of that view tree. The one-argument
 * inflate delegates with no parent and no attaching. A missing view stops binding with a
 * NullPointerException that names its resource.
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

public final class FragmentSoundIdNoFreqHelpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnMoreTips;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final TextView screenTitle;

  private FragmentSoundIdNoFreqHelpBinding(@NonNull NestedScrollView rootView,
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
  public static FragmentSoundIdNoFreqHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundIdNoFreqHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attachToParent is true, so the manual addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sound_id_no_freq_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundIdNoFreqHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches rootView's descendants by ID, and the first null result breaks out with
    // id still set. For example, if icon_close is absent, btn_more_tips has already been found,
    // yet the exception names icon_close.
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

      // rootView must itself be a NestedScrollView, or this cast throws.
      return new FragmentSoundIdNoFreqHelpBinding((NestedScrollView) rootView, btnMoreTips,
          iconClose, screenTitle);
    }
    // Reached only through a break, when id holds the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
