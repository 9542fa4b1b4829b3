/*
 * Holds a private constructor and one static factory that hands the account to the nav graph's
 * shared actionSpeciesSounds and returns its result.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds;

import com.labs.merlinbirdid.app.SpeciesAccountNavGraphDirections;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

public class SoundGalleryFragmentDirections {
  private SoundGalleryFragmentDirections() {
  }

  public static SpeciesAccountNavGraphDirections.ActionSpeciesSounds actionSpeciesSounds(SpeciesAccountData account) {
    return SpeciesAccountNavGraphDirections.actionSpeciesSounds(account);
  }
}
