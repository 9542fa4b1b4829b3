/*
 * Holds direct references to the views of the include_edit_bird_id_answers layout, whose root is a
 * LinearLayout, so callers reach each view through a field instead of repeated lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves every required
 * child by ID in a fixed order and builds the binding only when all of them are found. Once built,
 * the binding does not change, and its fields point to views inside the tree returned by getRoot.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.labs.merlinbirdid.app.R;

public final class IncludeEditBirdIdAnswersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPhoto;

  @NonNull
  public final MaterialDivider listSep2;

  @NonNull
  public final MaterialDivider listSep3;

  @NonNull
  public final MaterialDivider listSep4;

  @NonNull
  public final MaterialDivider listSep5;

  @NonNull
  public final ShapeableImageView photo;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View topSpace;

  @NonNull
  public final TextView tvCantFindBirdTitle;

  @NonNull
  public final TextView tvEditBehavior;

  @NonNull
  public final TextView tvEditColor;

  @NonNull
  public final TextView tvEditDate;

  @NonNull
  public final TextView tvEditLocation;

  @NonNull
  public final TextView tvEditSize;

  /**
   * Private so that instances come only from bind, which passes every argument as a non-null view
   * from one tree.
   */
  private IncludeEditBirdIdAnswersBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editPhoto, @NonNull MaterialDivider listSep2,
      @NonNull MaterialDivider listSep3, @NonNull MaterialDivider listSep4,
      @NonNull MaterialDivider listSep5, @NonNull ShapeableImageView photo,
      @NonNull TextView textView3, @NonNull View topSpace, @NonNull TextView tvCantFindBirdTitle,
      @NonNull TextView tvEditBehavior, @NonNull TextView tvEditColor, @NonNull TextView tvEditDate,
      @NonNull TextView tvEditLocation, @NonNull TextView tvEditSize) {
    this.rootView = rootView;
    this.editPhoto = editPhoto;
    this.listSep2 = listSep2;
    this.listSep3 = listSep3;
    this.listSep4 = listSep4;
    this.listSep5 = listSep5;
    this.photo = photo;
    this.textView3 = textView3;
    this.topSpace = topSpace;
    this.tvCantFindBirdTitle = tvCantFindBirdTitle;
    this.tvEditBehavior = tvEditBehavior;
    this.tvEditColor = tvEditColor;
    this.tvEditDate = tvEditDate;
    this.tvEditLocation = tvEditLocation;
    this.tvEditSize = tvEditSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEditBirdIdAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEditBirdIdAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent while still
    // returning the layout's own root rather than parent, which is what bind needs. parent must be
    // non-null when attachToParent is true, since it is then used directly.
    View root = inflater.inflate(R.layout.include_edit_bird_id_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEditBirdIdAnswersBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the first one
      // in the list; for example, if both list_sep3 and photo are missing, the message names
      // list_sep3.
      id = R.id.edit_photo;
      // findChildViewById searches only below rootView and returns null when no descendant has
      // this ID. A view with this ID but of another class throws ClassCastException at the
      // assignment instead of reaching the null check.
      ImageView editPhoto = ViewBindings.findChildViewById(rootView, id);
      if (editPhoto == null) {
        break missingId;
      }

      id = R.id.list_sep2;
      MaterialDivider listSep2 = ViewBindings.findChildViewById(rootView, id);
      if (listSep2 == null) {
        break missingId;
      }

      id = R.id.list_sep3;
      MaterialDivider listSep3 = ViewBindings.findChildViewById(rootView, id);
      if (listSep3 == null) {
        break missingId;
      }

      id = R.id.list_sep4;
      MaterialDivider listSep4 = ViewBindings.findChildViewById(rootView, id);
      if (listSep4 == null) {
        break missingId;
      }

      id = R.id.list_sep5;
      MaterialDivider listSep5 = ViewBindings.findChildViewById(rootView, id);
      if (listSep5 == null) {
        break missingId;
      }

      id = R.id.photo;
      ShapeableImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.top_space;
      // topSpace is typed as plain View, so any widget carrying this ID is accepted here.
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tvCantFindBirdTitle;
      TextView tvCantFindBirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCantFindBirdTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_behavior;
      TextView tvEditBehavior = ViewBindings.findChildViewById(rootView, id);
      if (tvEditBehavior == null) {
        break missingId;
      }

      id = R.id.tv_edit_color;
      TextView tvEditColor = ViewBindings.findChildViewById(rootView, id);
      if (tvEditColor == null) {
        break missingId;
      }

      id = R.id.tv_edit_date;
      TextView tvEditDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDate == null) {
        break missingId;
      }

      id = R.id.tv_edit_location;
      TextView tvEditLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLocation == null) {
        break missingId;
      }

      id = R.id.tv_edit_size;
      TextView tvEditSize = ViewBindings.findChildViewById(rootView, id);
      if (tvEditSize == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed, so no field of the new binding is null.
      return new IncludeEditBirdIdAnswersBinding((LinearLayout) rootView, editPhoto, listSep2,
          listSep3, listSep4, listSep5, photo, textView3, topSpace, tvCantFindBirdTitle,
          tvEditBehavior, tvEditColor, tvEditDate, tvEditLocation, tvEditSize);
    }
    // Turns the numeric ID held in id into its resource name so the message says which view the
    // layout lacks. Throwing instead of returning null means callers never get a partly bound
    // object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
