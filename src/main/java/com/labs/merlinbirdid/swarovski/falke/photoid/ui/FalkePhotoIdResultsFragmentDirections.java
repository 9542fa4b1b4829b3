/*
 * Supplies the navigation actions that leave the photo ID results screen. actionBackToLibrary
 * carries no arguments and uses the action_back_to_library id. actionShowResults delegates to
 * FalkePhotoLibraryNavGraphDirections, so the required PhotoLibraryItem travels with that action.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.FalkePhotoLibraryNavGraphDirections;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem;

public class FalkePhotoIdResultsFragmentDirections {
  private FalkePhotoIdResultsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBackToLibrary() {
    return new ActionOnlyNavDirections(R.id.action_back_to_library);
  }

  @NonNull
  public static FalkePhotoLibraryNavGraphDirections.ActionShowResults actionShowResults(
      @NonNull PhotoLibraryItem photoLibraryItem) {
    return FalkePhotoLibraryNavGraphDirections.actionShowResults(photoLibraryItem);
  }
}
