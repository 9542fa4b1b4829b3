/*
 * Single callback recording that a nugget was shown, with its request source.
 */
package edu.nornedor.birds.merlin.analytics.nuggets

interface NuggetAnalytics {
    fun onNuggetShown(speciesCode: String, nuggetId: String, source: NuggetRequestSource)
}
