package edu.nornedor.birds.merlin.analytics.api.nuggets

import nugget.NuggetSource

/**
 * Analytics events on nuggets.
 */
interface NuggetAnalytics {

  /**
   * Logs that a nugget was shown.
   *
   * @param speciesCode The species that the nugget is about.
   * @param nuggetId The ID of the nugget that was shown.
   * @param source Where the nugget was shown from.
   */
  fun onNuggetShown(
    speciesCode: String,
    nuggetId: String,
    source: NuggetSource
  )

}
