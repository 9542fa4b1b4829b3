/*
 * Holds typed references to the views of the actionbar_startbirdid layout, whose root is a
 * RelativeLayout. Callers either inflate the layout, which then binds the new root, or bind a root
 * they already have. Binding looks up five child views by ID and builds the object only if all are
 * present; otherwise it throws a NullPointerException naming the first missing ID. The private
 * constructor sets each final field once, so an instance always reflects one bound hierarchy.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

import me.grantland.widget.AutofitTextView;

public final class ActionbarStartbirdidBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnDrawerLayout;

  @NonNull
  public final ImageView btnDrawerMenu;

  @NonNull
  public final ImageView ivRighticon;

  @NonNull
  public final RelativeLayout ivRighticonLayout;

  @NonNull
  public final AutofitTextView tvTitle;

  private ActionbarStartbirdidBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnDrawerLayout, @NonNull ImageView btnDrawerMenu,
      @NonNull ImageView ivRighticon, @NonNull RelativeLayout ivRighticonLayout,
      @NonNull AutofitTextView tvTitle) {
    this.rootView = rootView;
    this.btnDrawerLayout = btnDrawerLayout;
    this.btnDrawerMenu = btnDrawerMenu;
    this.ivRighticon = ivRighticon;
    this.ivRighticonLayout = ivRighticonLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarStartbirdidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarStartbirdidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching happens below
    // and needs a non-null parent when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.actionbar_startbirdid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarStartbirdidBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its ID and fail below.
    int id;
    // IDs are checked in this fixed order, so when several views are missing the error names the
    // earliest one in this sequence.
    missingId: {
      id = R.id.btn_drawer_layout;
      RelativeLayout btnDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerLayout == null) {
        break missingId;
      }

      id = R.id.btn_drawer_menu;
      ImageView btnDrawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerMenu == null) {
        break missingId;
      }

      id = R.id.iv_righticon;
      ImageView ivRighticon = ViewBindings.findChildViewById(rootView, id);
      if (ivRighticon == null) {
        break missingId;
      }

      id = R.id.iv_righticon_layout;
      RelativeLayout ivRighticonLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivRighticonLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutofitTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout, even after every
      // lookup has succeeded.
      return new ActionbarStartbirdidBinding((RelativeLayout) rootView, btnDrawerLayout,
          btnDrawerMenu, ivRighticon, ivRighticonLayout, tvTitle);
    }
    // Turns the numeric ID of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
