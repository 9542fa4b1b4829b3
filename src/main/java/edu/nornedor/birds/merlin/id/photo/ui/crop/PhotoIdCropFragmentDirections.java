/*
 * Provides the single navigation step out of the photo crop screen, an argument-free direction
 * carrying the action_review_metadata action id.
 */
package edu.nornedor.birds.merlin.id.photo.ui.crop;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

public class PhotoIdCropFragmentDirections {
  private PhotoIdCropFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionReviewMetadata() {
    return new ActionOnlyNavDirections(R.id.action_review_metadata);
  }
}
