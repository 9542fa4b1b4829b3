package com.labs.merlinbirdid.soundid.live

import edu.nornedor.birds.merlin.nuggets.data.Nugget

/**
 * Passes the received Nugget unchanged to the fragment's showNuggetModal.
 */
class ShowNuggetModal(private val fragment: LiveSoundIdFragmentV3) : (Nugget) -> Unit {
  override fun invoke(nugget: Nugget) {
    fragment.showNuggetModal(nugget)
  }
}
