/*
 * Callback for when a no-matches report has gone through.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs

interface OnReportNoMatchesListener {
    fun onNoMatchesReported()
}
