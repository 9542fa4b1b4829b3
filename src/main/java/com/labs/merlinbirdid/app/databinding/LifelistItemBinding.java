/*
 * Binds one life list entry: a thumbnail and four text views for common name, scientific name,
 * location and date, under a linear-layout root. bind checks the five ids in a fixed order and
 * stops at the first that is missing, throwing with that id's resource name. Only when all five
 * are found does it build the binding. inflate always inflates detached and ends in bind,
 * attaching to the parent only on request.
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

import com.labs.merlinbirdid.app.R;

/**
 * View binding for lifelist_item.xml: its root and the views with ids that the code reads.
 */
public final class LifelistItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView commonName;

  @NonNull
  public final TextView scientificName;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView date;

  private LifelistItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView thumbnail,
      @NonNull TextView commonName,
      @NonNull TextView scientificName,
      @NonNull TextView location,
      @NonNull TextView date) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.commonName = commonName;
    this.scientificName = scientificName;
    this.location = location;
    this.date = date;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LifelistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LifelistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the inflater return this item's root, which bind then checks; the
    // attach, when wanted, is done by hand afterwards.
    View root = inflater.inflate(R.layout.lifelist_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LifelistItemBinding bind(@NonNull View rootView) {
    // holds the id of the view being looked up, reported if it is missing
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found.
    missingId: {
      // The lookup searches below the root by id, so the order of the checks below only decides
      // which missing view is reported first.
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.common_name;
      TextView commonName = ViewBindings.findChildViewById(rootView, id);
      if (commonName == null) {
        break missingId;
      }

      id = R.id.scientific_name;
      TextView scientificName = ViewBindings.findChildViewById(rootView, id);
      if (scientificName == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      // Reached only when all five views exist; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new LifelistItemBinding((LinearLayout) rootView, thumbnail, commonName, scientificName, location, date);
    }
    // Example: with thumbnail and common_name present but scientific_name absent, the message
    // names scientific_name, and location and date are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
