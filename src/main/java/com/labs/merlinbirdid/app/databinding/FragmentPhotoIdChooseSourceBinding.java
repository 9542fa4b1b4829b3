/*
 * Binds the three MaterialButton children of the fragment_photo_id_choose_source layout, whose
 * root is a LinearLayout, to final fields. Both inflate methods inflate the layout without
 * attaching it and then call bind. bind looks up camera, dg and gallery by id in that order, and
 * throws a NullPointerException that names the first one it cannot find.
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

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class FragmentPhotoIdChooseSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton camera;

  @NonNull
  public final MaterialButton dg;

  @NonNull
  public final MaterialButton gallery;

  /**
   * Called only from bind, after all three lookups have succeeded, so none of the fields is ever
   * null.
   */
  private FragmentPhotoIdChooseSourceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton camera, @NonNull MaterialButton dg, @NonNull MaterialButton gallery) {
    this.rootView = rootView;
    this.camera = camera;
    this.dg = dg;
    this.gallery = gallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoIdChooseSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoIdChooseSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so bind always gets the layout root;
    // attaching with true would return the parent instead. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_photo_id_choose_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoIdChooseSourceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block past the constructor call, and id is
    // left holding the resource that was not found.
    missingId: {
      id = R.id.camera;
      MaterialButton camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.dg;
      MaterialButton dg = ViewBindings.findChildViewById(rootView, id);
      if (dg == null) {
        break missingId;
      }

      id = R.id.gallery;
      MaterialButton gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new FragmentPhotoIdChooseSourceBinding((LinearLayout) rootView, camera, dg, gallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
