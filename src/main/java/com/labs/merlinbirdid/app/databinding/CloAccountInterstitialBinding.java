/*
 * Binds the clo_account_interstitial layout: a FrameLayout root holding two text buttons, four
 * images, two text views and a ConstraintLayout footer. inflate creates the tree and passes its
 * root to bind. bind finds each child by id in declaration order and fails with the name of the
 * first one missing. The root itself also serves as cloAccountInterstitialContainer.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class CloAccountInterstitialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCreateAccount;

  @NonNull
  public final TextView btnSignin;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout cloAccountInterstitialContainer;

  @NonNull
  public final ImageView ebirdLogo;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView landscape;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  private CloAccountInterstitialBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnCreateAccount, @NonNull TextView btnSignin,
      @NonNull FrameLayout cloAccountInterstitialContainer, @NonNull ImageView ebirdLogo,
      @NonNull ConstraintLayout footer, @NonNull ImageView iconClose, @NonNull ImageView landscape,
      @NonNull ImageView logo, @NonNull TextView textView5, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnSignin = btnSignin;
    this.cloAccountInterstitialContainer = cloAccountInterstitialContainer;
    this.ebirdLogo = ebirdLogo;
    this.footer = footer;
    this.iconClose = iconClose;
    this.landscape = landscape;
    this.logo = logo;
    this.textView5 = textView5;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloAccountInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloAccountInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below through addView, so the view passed to bind is always this layout's
    // root.
    View root = inflater.inflate(R.layout.clo_account_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloAccountInterstitialBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // A break leaves id set to the view not found. For example, if ebird_logo is absent, both
    // button lookups succeed and the message names ebird_logo.
    missingId: {
      id = R.id.btn_create_account;
      TextView btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_signin;
      TextView btnSignin = ViewBindings.findChildViewById(rootView, id);
      if (btnSignin == null) {
        break missingId;
      }

      // The container is the root, so no lookup is done and it cannot be missing. A root of
      // another type throws ClassCastException here, before the later lookups run.
      FrameLayout cloAccountInterstitialContainer = (FrameLayout) rootView;

      id = R.id.ebird_logo;
      ImageView ebirdLogo = ViewBindings.findChildViewById(rootView, id);
      if (ebirdLogo == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.landscape;
      ImageView landscape = ViewBindings.findChildViewById(rootView, id);
      if (landscape == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only after all nine child lookups succeed.
      return new CloAccountInterstitialBinding((FrameLayout) rootView, btnCreateAccount, btnSignin,
          cloAccountInterstitialContainer, ebirdLogo, footer, iconClose, landscape, logo, textView5,
          textView7);
    }
    // Converts the numeric id to its resource name so the exception identifies which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
