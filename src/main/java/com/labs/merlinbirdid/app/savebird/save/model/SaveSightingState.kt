/*
 * Closed set of states for saving a sighting, implementing roxie's BaseState; Submitted carries a
 * SaveConfirmation, Error a Throwable, and the three request states each carry a SightingSummary.
 */
package com.labs.merlinbirdid.app.savebird.save.model

import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.ww.roxie.BaseState

sealed class SaveSightingState : BaseState {
    object Idle : SaveSightingState()
    object Preparing : SaveSightingState()
    data class Submitted(val confirmation: SaveConfirmation) : SaveSightingState()
    object Submitting : SaveSightingState()
    data class Error(val error: Throwable) : SaveSightingState()
    data class DateChangeRequested(val summary: SightingSummary) : SaveSightingState()
    data class LocationChangeRequested(val summary: SightingSummary) : SaveSightingState()
    data class ConfirmationRequired(val summary: SightingSummary) : SaveSightingState()
}
