/*
 * Reports each shown nugget to AppTracking, passing the request source as its label string.
 */
package edu.nornedor.birds.merlin.nuggets.analytics

import com.labs.merlinbirdid.util.AppTracking

import edu.nornedor.birds.merlin.analytics.nuggets.NuggetAnalytics
import edu.nornedor.birds.merlin.analytics.nuggets.NuggetRequestSource

class NuggetAnalyticsImpl : NuggetAnalytics {
    override fun onNuggetShown(speciesCode: String, nuggetId: String, source: NuggetRequestSource) {
        AppTracking.onNuggetShown(speciesCode, nuggetId, source.label)
    }
}
