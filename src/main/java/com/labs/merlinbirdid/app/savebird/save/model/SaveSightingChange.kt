/*
 * Defines the state changes the save-sighting flow can report: progress markers, an updated
 * SightingSummary, the SaveConfirmation after a submit, or a failure.
 */
package com.labs.merlinbirdid.app.savebird.save.model

import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary

sealed class SaveSightingChange {
  /**
   * Preparing and Submitting are singletons with no data and only mark work in progress.
   */
  object Preparing : SaveSightingChange()
  object Submitting : SaveSightingChange()
  data class Prepared(val summary: SightingSummary) : SaveSightingChange()
  data class Submitted(val confirmation: SaveConfirmation) : SaveSightingChange()
  data class DateChangeRequested(val summary: SightingSummary) : SaveSightingChange()
  data class DateUpdated(val summary: SightingSummary) : SaveSightingChange()
  data class LocationChangeRequested(val summary: SightingSummary) : SaveSightingChange()
  data class Error(val error: Throwable) : SaveSightingChange()
}
