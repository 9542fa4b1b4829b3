/*
 * Provides the photo progress screen's only action, an argument-free move along
 * R.id.action_open_results.
 */
package edu.nornedor.birds.merlin.id.photo.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

public class ProgressFragmentDirections {
  private ProgressFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenResults() {
    return new ActionOnlyNavDirections(R.id.action_open_results);
  }
}
