/*
 * Binds the include_image_legend layout, a LinearLayout root with four text views named author,
 * caption, date and location. inflate creates the tree and passes the root to bind. bind looks the
 * four up by ID in that order and throws, naming the first one absent.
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

public final class IncludeImageLegendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView location;

  private IncludeImageLegendBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull TextView caption, @NonNull TextView date, @NonNull TextView location) {
    this.rootView = rootView;
    this.author = author;
    this.caption = caption;
    this.date = date;
    this.location = location;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeImageLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeImageLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params while keeping the layout root as the result;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_image_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeImageLegendBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its ID for the error below.
    int id;
    missingId: {
      // Order matters only for the error: with caption and location both missing, the message
      // names caption.
      id = R.id.author;
      // Searches below rootView only; a view of another class with this ID throws
      // ClassCastException here instead of yielding null.
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // The cast of the root expects a LinearLayout; any other root type throws ClassCastException
      // even after all four lookups succeed.
      return new IncludeImageLegendBinding((LinearLayout) rootView, author, caption, date,
          location);
    }
    // Maps the numeric ID of the first missing view to its resource name so the exception
    // identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
