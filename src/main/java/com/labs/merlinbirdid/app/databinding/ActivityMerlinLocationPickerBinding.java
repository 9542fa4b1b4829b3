/*
 * Binds the activity_merlin_location_picker layout, whose views are inflated straight into a
 * container the caller supplies, and that container then serves as the root. There is no inflate
 * overload without a parent. inflate adds the layout's views to parent and passes parent itself to
 * bind, which finds the seven required children below it and throws on the first one missing. The
 * root is kept as a plain View, so bind casts nothing.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.labs.merlinbirdid.app.R;

public final class ActivityMerlinLocationPickerBinding implements ViewBinding {
  /**
   * Either the parent given to inflate or whatever view a caller passes to bind directly; getRoot
   * returns that view, not one created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton btnFloatingAction;

  @NonNull
  public final FloatingActionButton btnSatellite;

  @NonNull
  public final Button btnUseLocation;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FrameLayout locationInfo;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final ListView resultlist;

  private ActivityMerlinLocationPickerBinding(@NonNull View rootView,
      @NonNull FloatingActionButton btnFloatingAction,
      @NonNull FloatingActionButton btnSatellite, @NonNull Button btnUseLocation,
      @NonNull ProgressBar loadingProgressBar, @NonNull FrameLayout locationInfo,
      @NonNull TextView locationText, @NonNull ListView resultlist) {
    this.rootView = rootView;
    this.btnFloatingAction = btnFloatingAction;
    this.btnSatellite = btnSatellite;
    this.btnUseLocation = btnUseLocation;
    this.loadingProgressBar = loadingProgressBar;
    this.locationInfo = locationInfo;
    this.locationText = locationText;
    this.resultlist = resultlist;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerlinLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the layout's views are added to it and it becomes the root;
    // this explicit check fails early with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so after this call parent
    // holds the layout's views and bind can search it.
    inflater.inflate(R.layout.activity_merlin_location_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityMerlinLocationPickerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves the missing view's id for the message
    // below; checks run in field order from btnFloatingAction to resultlist.
    missingId: {
      id = R.id.btnFloatingAction;
      FloatingActionButton btnFloatingAction = ViewBindings.findChildViewById(rootView, id);
      if (btnFloatingAction == null) {
        break missingId;
      }

      id = R.id.btnSatellite;
      FloatingActionButton btnSatellite = ViewBindings.findChildViewById(rootView, id);
      if (btnSatellite == null) {
        break missingId;
      }

      id = R.id.btnUseLocation;
      Button btnUseLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnUseLocation == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.location_info;
      FrameLayout locationInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.resultlist;
      ListView resultlist = ViewBindings.findChildViewById(rootView, id);
      if (resultlist == null) {
        break missingId;
      }

      return new ActivityMerlinLocationPickerBinding(rootView, btnFloatingAction, btnSatellite,
          btnUseLocation, loadingProgressBar, locationInfo, locationText, resultlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
