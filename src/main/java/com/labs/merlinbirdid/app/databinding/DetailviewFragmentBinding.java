/*
 * Binds the detail-view fragment layout: a LinearLayout root holding a ListView and a TextView,
 * both found by app-defined ids. Callers either inflate through one of the two inflate methods or
 * call bind on an existing view; in both cases bind verifies both children before handing back the
 * typed holder.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

/**
 * A view binding class for the layout file {@code detailview_fragment.xml}.
 */
public final class DetailviewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvDetailview;

  @NonNull
  public final TextView titleLocation;

  private DetailviewFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView lvDetailview,
      @NonNull TextView titleLocation) {
    this.rootView = rootView;
    this.lvDetailview = lvDetailview;
    this.titleLocation = titleLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only shapes layout parameters; attaching happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.detailview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailviewFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The list is looked up before the title, so if both are missing the list's id is the one
      // reported.
      id = R.id.lv_detailview;
      ListView lvDetailview = ViewBindings.findChildViewById(rootView, id);
      if (lvDetailview == null) {
        break missingId;
      }

      id = R.id.title_location;
      TextView titleLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleLocation == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other type throws
      // ClassCastException.
      return new DetailviewFragmentBinding((LinearLayout) rootView, lvDetailview, titleLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
