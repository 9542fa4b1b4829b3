/*
 * Inflates or wraps the fragment_photoid_options layout and holds typed references to its root
 * LinearLayout, two TextViews and three LinearLayout sections. Both inflate overloads end in bind.
 * bind looks up each child by id in a fixed order and builds the holder only once all five are
 * found. A caller therefore gets either a fully populated binding or a NullPointerException naming
 * the first id that could not be found, so no public field is null after construction.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class FragmentPhotoidOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkLastFalkeId;

  @NonNull
  public final TextView downloadFalkePictures;

  @NonNull
  public final LinearLayout photoidOptionsDgSection;

  @NonNull
  public final LinearLayout photoidOptionsFalkeSection;

  @NonNull
  public final LinearLayout photoidOptionsUpdateSection;

  private FragmentPhotoidOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkLastFalkeId, @NonNull TextView downloadFalkePictures,
      @NonNull LinearLayout photoidOptionsDgSection,
      @NonNull LinearLayout photoidOptionsFalkeSection,
      @NonNull LinearLayout photoidOptionsUpdateSection) {
    this.rootView = rootView;
    this.checkLastFalkeId = checkLastFalkeId;
    this.downloadFalkePictures = downloadFalkePictures;
    this.photoidOptionsDgSection = photoidOptionsDgSection;
    this.photoidOptionsFalkeSection = photoidOptionsFalkeSection;
    this.photoidOptionsUpdateSection = photoidOptionsUpdateSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoidOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoidOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the view is added by hand below. This way bind receives
    // the inflated root itself, not the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_photoid_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoidOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. If check_last_falke_id and
      // download_falke_pictures were both absent, only check_last_falke_id would be reported.
      id = R.id.check_last_falke_id;
      TextView checkLastFalkeId = ViewBindings.findChildViewById(rootView, id);
      if (checkLastFalkeId == null) {
        break missingId;
      }

      id = R.id.download_falke_pictures;
      TextView downloadFalkePictures = ViewBindings.findChildViewById(rootView, id);
      if (downloadFalkePictures == null) {
        break missingId;
      }

      id = R.id.photoid_options_dg_section;
      LinearLayout photoidOptionsDgSection = ViewBindings.findChildViewById(rootView, id);
      if (photoidOptionsDgSection == null) {
        break missingId;
      }

      id = R.id.photoid_options_falke_section;
      LinearLayout photoidOptionsFalkeSection = ViewBindings.findChildViewById(rootView, id);
      if (photoidOptionsFalkeSection == null) {
        break missingId;
      }

      id = R.id.photoid_options_update_section;
      LinearLayout photoidOptionsUpdateSection = ViewBindings.findChildViewById(rootView, id);
      if (photoidOptionsUpdateSection == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout. Any other root class
      // throws ClassCastException here even when all five children were found.
      return new FragmentPhotoidOptionsBinding((LinearLayout) rootView, checkLastFalkeId,
          downloadFalkePictures, photoidOptionsDgSection, photoidOptionsFalkeSection,
          photoidOptionsUpdateSection);
    }
    // This line is reached only through a break, so id holds the failed lookup. getResourceName
    // turns it into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
