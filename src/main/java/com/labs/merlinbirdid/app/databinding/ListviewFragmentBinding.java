/*
 * Gives typed access to the listview_fragment layout: a LinearLayout root holding a ListView and a
 * location title TextView. inflate creates the layout detached, optionally adds it to the parent,
 * and calls bind. bind finds both children by id and throws an error naming the first one that is
 * missing.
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

public final class ListviewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvBirdlist;

  @NonNull
  public final TextView titleLocation;

  private ListviewFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView lvBirdlist,
      @NonNull TextView titleLocation) {
    this.rootView = rootView;
    this.lvBirdlist = lvBirdlist;
    this.titleLocation = titleLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the return value the layout root. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.listview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The ListView is checked before the title. If both are missing, only the ListView's id
    // appears in the error.
    missingId: {
      id = R.id.lv_birdlist;
      ListView lvBirdlist = ViewBindings.findChildViewById(rootView, id);
      if (lvBirdlist == null) {
        break missingId;
      }

      id = R.id.title_location;
      TextView titleLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleLocation == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ListviewFragmentBinding((LinearLayout) rootView, lvBirdlist, titleLocation);
    }
    // Only reached by a break, with id holding the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
