/*
 * Holds the views of the save-sighting preference dialog: a NestedScrollView root with the eBird
 * and Merlin choice texts, an explanation, a close icon, a learn-more text, a title and a remember
 * switch. The inflate overloads inflate the layout and hand its root to bind. bind looks up the
 * seven child views by ID in a fixed order and either builds the holder from them or throws with
 * the resource name of the first one it cannot find. The views are exposed as public final fields,
 * and the root is available through getRoot.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * A view binding interface for the layout "save_sighting_preference_dialog"
 */
public final class SaveSightingPreferenceDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnEbird;

  @NonNull
  public final TextView btnMerlin;

  @NonNull
  public final TextView explanation;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final Switch switchRemember;

  private SaveSightingPreferenceDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnEbird, @NonNull TextView btnMerlin, @NonNull TextView explanation,
      @NonNull ImageView iconClose, @NonNull TextView learnMore, @NonNull TextView screenTitle,
      @NonNull Switch switchRemember) {
    this.rootView = rootView;
    this.btnEbird = btnEbird;
    this.btnMerlin = btnMerlin;
    this.explanation = explanation;
    this.iconClose = iconClose;
    this.learnMore = learnMore;
    this.screenTitle = screenTitle;
    this.switchRemember = switchRemember;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveSightingPreferenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveSightingPreferenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns this layout's root rather than the parent. The parent
    // still provides layout parameters, and when attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.save_sighting_preference_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveSightingPreferenceDialogBinding bind(@NonNull View rootView) {
    // The labelled block makes every failed lookup jump to the error path below. Lookups run in
    // the order written, so if several views are missing, only the first is reported, such as
    // btn_ebird before btn_merlin.
    int id;
    missingId: {
      id = R.id.btn_ebird;
      TextView btnEbird = ViewBindings.findChildViewById(rootView, id);
      if (btnEbird == null) {
        break missingId;
      }

      id = R.id.btn_merlin;
      TextView btnMerlin = ViewBindings.findChildViewById(rootView, id);
      if (btnMerlin == null) {
        break missingId;
      }

      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.switch_remember;
      // findChildViewById returns a generic type that is cast to Switch on assignment, so a view
      // of another class under this ID throws ClassCastException.
      Switch switchRemember = ViewBindings.findChildViewById(rootView, id);
      if (switchRemember == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, otherwise this cast throws ClassCastException.
      return new SaveSightingPreferenceDialogBinding((NestedScrollView) rootView, btnEbird,
          btnMerlin, explanation, iconClose, learnMore, screenTitle, switchRemember);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
