package com.labs.merlinbirdid.app;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Actions of the classic ID graph that every step shares: the packs-required screen.
 */
public class ClassicIdNavGraphDirections {
  private ClassicIdNavGraphDirections() {
  }

  @NonNull
  public static NavDirections actionOpenPacksRequired() {
    return new ActionOnlyNavDirections(R.id.action_open_packs_required);
  }
}
