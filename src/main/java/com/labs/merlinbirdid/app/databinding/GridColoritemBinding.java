/*
 * Holds typed references to the four views under the FrameLayout root of grid_coloritem: a check
 * image, a second image, a LinearLayout container and a text view. inflate builds the tree and
 * hands its root to bind. bind finds the views in the order check, imageView1, item_container,
 * textView1, and throws a NullPointerException naming the first one not found.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class GridColoritemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView textView1;

  /**
   * Private, so instances come only from bind with all four views present.
   */
  private GridColoritemBinding(@NonNull FrameLayout rootView, @NonNull ImageView check,
      @NonNull ImageView imageView1, @NonNull LinearLayout itemContainer,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.check = check;
    this.imageView1 = imageView1;
    this.itemContainer = itemContainer;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridColoritemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridColoritemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching takes the parent's layout parameters and
    // keeps bind working on the layout root. attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.grid_coloritem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridColoritemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step records the id before the lookup, so a null result breaks out with that id in
    // hand.
    missingId: {
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new GridColoritemBinding((FrameLayout) rootView, check, imageView1, itemContainer,
          textView1);
    }
    // For example, a layout that has both images but lacks item_container fails here with a
    // message naming item_container, and textView1 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
