/*
 * Gives the photo library screen its one navigation action, showing results for a chosen
 * PhotoLibraryItem, by forwarding to FalkePhotoLibraryNavGraphDirections.actionShowResults; the
 * private constructor prevents instances.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui;

import androidx.annotation.NonNull;

import com.labs.merlinbirdid.app.FalkePhotoLibraryNavGraphDirections;

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem;

public class FalkePhotoLibraryFragmentDirections {
  private FalkePhotoLibraryFragmentDirections() {
  }

  @NonNull
  public static FalkePhotoLibraryNavGraphDirections.ActionShowResults actionShowResults(
      @NonNull PhotoLibraryItem photoLibraryItem) {
    return FalkePhotoLibraryNavGraphDirections.actionShowResults(photoLibraryItem);
  }
}
