/*
 * Provides the single navigation step out of the metadata editing screen, an argument-free
 * direction carrying the action_open_progress action id.
 */
package edu.nornedor.birds.merlin.id.photo.ui.metadata;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

public class EditMetadataFragmentDirections {
  private EditMetadataFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenProgress() {
    return new ActionOnlyNavDirections(R.id.action_open_progress);
  }
}
