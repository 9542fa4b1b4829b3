/*
 * Holds typed references to the views of a settings layout whose root is a NestedScrollView. The
 * views form two parallel sets named with the dg and falke prefixes; each set has a
 * ConstraintLayout, a logo image, title and text views, and activate and learn-more buttons.
 * inflate produces the view tree and hands its root to bind. bind looks up each required view by
 * id and either returns a binding holding all twelve or throws for the first one not found. The
 * constructor is private, so bind is the only way to get an instance.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentSwarovskiSettingsDefaultBinding implements ViewBinding {
  /**
   * The inflated layout root returned by getRoot; bind casts it to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout dg;

  @NonNull
  public final MaterialButton dgBtnActivate;

  @NonNull
  public final MaterialButton dgBtnLearnMore;

  @NonNull
  public final ImageView dgLogo;

  @NonNull
  public final TextView dgText;

  @NonNull
  public final TextView dgTitle;

  @NonNull
  public final ConstraintLayout falke;

  @NonNull
  public final MaterialButton falkeBtnActivate;

  @NonNull
  public final MaterialButton falkeBtnLearnMore;

  @NonNull
  public final ImageView falkeLogo;

  @NonNull
  public final TextView falkeText;

  @NonNull
  public final TextView falkeTitle;

  /**
   * Only reachable from bind after every lookup succeeded, so each field is non-null.
   */
  private FragmentSwarovskiSettingsDefaultBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout dg, @NonNull MaterialButton dgBtnActivate,
      @NonNull MaterialButton dgBtnLearnMore, @NonNull ImageView dgLogo, @NonNull TextView dgText,
      @NonNull TextView dgTitle, @NonNull ConstraintLayout falke,
      @NonNull MaterialButton falkeBtnActivate, @NonNull MaterialButton falkeBtnLearnMore,
      @NonNull ImageView falkeLogo, @NonNull TextView falkeText, @NonNull TextView falkeTitle) {
    this.rootView = rootView;
    this.dg = dg;
    this.dgBtnActivate = dgBtnActivate;
    this.dgBtnLearnMore = dgBtnLearnMore;
    this.dgLogo = dgLogo;
    this.dgText = dgText;
    this.dgTitle = dgTitle;
    this.falke = falke;
    this.falkeBtnActivate = falkeBtnActivate;
    this.falkeBtnLearnMore = falkeBtnLearnMore;
    this.falkeLogo = falkeLogo;
    this.falkeText = falkeText;
    this.falkeTitle = falkeTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwarovskiSettingsDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwarovskiSettingsDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are computed from it. Attachment
    // is done separately so that bind receives the layout root itself rather than the parent.
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_swarovski_settings_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwarovskiSettingsDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores its id before the lookup, so a null result breaks out with id still naming
    // that view. Lookups run in a fixed order, the dg set first and then the falke set.
    missingId: {
      id = R.id.dg;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches.
      ConstraintLayout dg = ViewBindings.findChildViewById(rootView, id);
      if (dg == null) {
        break missingId;
      }

      id = R.id.dg_btn_activate;
      MaterialButton dgBtnActivate = ViewBindings.findChildViewById(rootView, id);
      if (dgBtnActivate == null) {
        break missingId;
      }

      id = R.id.dg_btn_learn_more;
      MaterialButton dgBtnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (dgBtnLearnMore == null) {
        break missingId;
      }

      id = R.id.dg_logo;
      ImageView dgLogo = ViewBindings.findChildViewById(rootView, id);
      if (dgLogo == null) {
        break missingId;
      }

      id = R.id.dg_text;
      TextView dgText = ViewBindings.findChildViewById(rootView, id);
      if (dgText == null) {
        break missingId;
      }

      id = R.id.dg_title;
      TextView dgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dgTitle == null) {
        break missingId;
      }

      id = R.id.falke;
      ConstraintLayout falke = ViewBindings.findChildViewById(rootView, id);
      if (falke == null) {
        break missingId;
      }

      id = R.id.falke_btn_activate;
      MaterialButton falkeBtnActivate = ViewBindings.findChildViewById(rootView, id);
      if (falkeBtnActivate == null) {
        break missingId;
      }

      id = R.id.falke_btn_learn_more;
      MaterialButton falkeBtnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (falkeBtnLearnMore == null) {
        break missingId;
      }

      id = R.id.falke_logo;
      ImageView falkeLogo = ViewBindings.findChildViewById(rootView, id);
      if (falkeLogo == null) {
        break missingId;
      }

      id = R.id.falke_text;
      TextView falkeText = ViewBindings.findChildViewById(rootView, id);
      if (falkeText == null) {
        break missingId;
      }

      id = R.id.falke_title;
      TextView falkeTitle = ViewBindings.findChildViewById(rootView, id);
      if (falkeTitle == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; the cast assumes rootView is the layout's
      // NestedScrollView root.
      return new FragmentSwarovskiSettingsDefaultBinding((NestedScrollView) rootView, dg,
          dgBtnActivate, dgBtnLearnMore, dgLogo, dgText, dgTitle, falke, falkeBtnActivate,
          falkeBtnLearnMore, falkeLogo, falkeText, falkeTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, if dg_logo is absent after dg and both dg buttons were found, the error names
    // dg_logo and no falke view is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
