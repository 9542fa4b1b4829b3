/*
 * Offers a local argument-free open_packs action plus the shared packs-required action, which is
 * the same one that every classic-id step screen here exposes.
 */
package edu.nornedor.birds.merlin.id.classic.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class PacksRequiredFragmentDirections {
  private PacksRequiredFragmentDirections() {
  }

  @NonNull
  public static NavDirections openPacks() {
    return new ActionOnlyNavDirections(R.id.open_packs);
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return ClassicIdNavGraphDirections.actionOpenPacksRequired();
  }
}
