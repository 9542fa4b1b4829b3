/*
 * Callbacks reporting success or failure of per-species updates and locale-wide export saves, each
 * with a lastUpdated string.
 */
package edu.nornedor.birds.merlin.analytics.idtext

interface IdTextAnalytics {
    fun onIdTextUpdated(speciesCode: String, locale: String, lastUpdated: String)
    fun onIdTextUpdateFailed(speciesCode: String, locale: String, lastUpdated: String)
    fun onIdTextExportSaved(locale: String, lastUpdated: String)
    fun onIdTextExportSaveFailed(locale: String, lastUpdated: String)
}
