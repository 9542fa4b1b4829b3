/*
 * Holds typed references to the views of the activity_test_content_pack_download layout: a
 * LinearLayout root plus a download button, an editable count field, a results list and four text
 * views. inflate creates the layout from a LayoutInflater and hands its root to bind. bind looks
 * up each child by id and either returns a binding holding all of them or throws naming the first
 * one missing. Fields are final and set once in the private constructor, so a binding only exists
 * with every view present.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.labs.merlinbirdid.app.R;

public final class ActivityTestContentPackDownloadBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the same object passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton downloadButton;

  @NonNull
  public final TextView findNearbyBirdsDuration;

  @NonNull
  public final TextView location;

  /**
   * An EditText, unlike the other text fields, so its contents can be edited by the user.
   */
  @NonNull
  public final EditText nearbyBirdsCount;

  @NonNull
  public final TextView networkInfo;

  @NonNull
  public final RecyclerView results;

  @NonNull
  public final TextView totalDuration;

  private ActivityTestContentPackDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton downloadButton, @NonNull TextView findNearbyBirdsDuration,
      @NonNull TextView location, @NonNull EditText nearbyBirdsCount,
      @NonNull TextView networkInfo, @NonNull RecyclerView results,
      @NonNull TextView totalDuration) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.findNearbyBirdsDuration = findNearbyBirdsDuration;
    this.location = location;
    this.nearbyBirdsCount = nearbyBirdsCount;
    this.networkInfo = networkInfo;
    this.results = results;
    this.totalDuration = totalDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestContentPackDownloadBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so parent-derived layout params are not applied and the view is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestContentPackDownloadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the returned view is the layout root rather
    // than the parent; attaching, when asked, is done by addView, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_test_content_pack_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestContentPackDownloadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup assigns id before searching, so on a break id holds the first missing view's id;
    // for example, if download_button is found but location is not, the exception names location.
    missingId: {
      id = R.id.download_button;
      MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.find_nearby_birds_duration;
      TextView findNearbyBirdsDuration = ViewBindings.findChildViewById(rootView, id);
      if (findNearbyBirdsDuration == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.nearby_birds_count;
      EditText nearbyBirdsCount = ViewBindings.findChildViewById(rootView, id);
      if (nearbyBirdsCount == null) {
        break missingId;
      }

      id = R.id.network_info;
      TextView networkInfo = ViewBindings.findChildViewById(rootView, id);
      if (networkInfo == null) {
        break missingId;
      }

      id = R.id.results;
      RecyclerView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      id = R.id.total_duration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityTestContentPackDownloadBinding((LinearLayout) rootView, downloadButton,
          findNearbyBirdsDuration, location, nearbyBirdsCount, networkInfo, results, totalDuration);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
