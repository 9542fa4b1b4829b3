/*
 * Forwards each ID-text event for updates and exports, successful or failed, straight to
 * AppTracking with its arguments unchanged; the class keeps no state and adds no logic of its own.
 */
package edu.nornedor.birds.merlin.analytics.idtext.impl

import com.labs.merlinbirdid.util.AppTracking
import edu.nornedor.birds.merlin.analytics.idtext.IdTextAnalytics

class IdTextAnalyticsImpl : IdTextAnalytics {

    override fun onIdTextUpdated(speciesCode: String, locale: String, lastUpdated: String) {
        AppTracking.onIdTextUpdated(speciesCode, locale, lastUpdated)
    }

    override fun onIdTextUpdateFailed(speciesCode: String, locale: String, lastUpdated: String) {
        AppTracking.onIdTextUpdateFailed(speciesCode, locale, lastUpdated)
    }

    /**
     * Export events carry only locale and lastUpdated, with no species code, unlike the update
     * events above.
     */
    override fun onIdTextExportSaved(locale: String, lastUpdated: String) {
        AppTracking.onIdTextExportSaved(locale, lastUpdated)
    }

    override fun onIdTextExportSaveFailed(locale: String, lastUpdated: String) {
        AppTracking.onIdTextExportSaveFailed(locale, lastUpdated)
    }
}
