/*
 * Binds an image tile layout whose root is the custom ImageTileView, exposing a thumbnail
 * ImageView and a plumage-type TextView. The inflate overloads build the view and hand it to bind.
 * bind resolves the two children by ID in order and throws with the resource name of the first one
 * that is absent.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.widget.ImageTileView;

public final class ImageTileBinding implements ViewBinding {
  @NonNull
  private final ImageTileView rootView;

  @NonNull
  public final ImageView ivBigthumnail;

  @NonNull
  public final TextView tvPlumagetype;

  private ImageTileBinding(@NonNull ImageTileView rootView, @NonNull ImageView ivBigthumnail,
      @NonNull TextView tvPlumagetype) {
    this.rootView = rootView;
    this.ivBigthumnail = ivBigthumnail;
    this.tvPlumagetype = tvPlumagetype;
  }

  @Override
  @NonNull
  public ImageTileView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout parameters. With attachToParent true the parent
    // must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.image_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTileBinding bind(@NonNull View rootView) {
    int id;
    // The ID is set just before each lookup. If the image lookup fails, id still holds
    // R.id.iv_bigthumnail and the message names that ID; only after that lookup succeeds does id
    // move on to R.id.tv_plumagetype.
    missingId: {
      id = R.id.iv_bigthumnail;
      ImageView ivBigthumnail = ViewBindings.findChildViewById(rootView, id);
      if (ivBigthumnail == null) {
        break missingId;
      }

      id = R.id.tv_plumagetype;
      TextView tvPlumagetype = ViewBindings.findChildViewById(rootView, id);
      if (tvPlumagetype == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be an ImageTileView, which getRoot then returns
      // with that type.
      return new ImageTileBinding((ImageTileView) rootView, ivBigthumnail, tvPlumagetype);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
