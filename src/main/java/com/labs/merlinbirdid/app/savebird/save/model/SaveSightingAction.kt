/*
 * Defines the requests the save-sighting flow accepts, each a BaseAction subtype that carries the
 * inputs it needs.
 */
package com.labs.merlinbirdid.app.savebird.save.model

import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.ww.roxie.BaseAction
import java.util.Date

sealed class SaveSightingAction : BaseAction {
  data class PrepareToSubmit(
      val site: SightingLocation,
      val speciesCode: String,
      val isLifeListSuggestionFlow: Boolean
  ) : SaveSightingAction()

  data class Submit(val summary: SightingSummary) : SaveSightingAction()
  data class ChangeDate(val summary: SightingSummary) : SaveSightingAction()
  /**
   * Unlike ChangeDate, this carries the newly chosen date together with the summary it applies to.
   */
  data class UpdateSightingDate(val summary: SightingSummary, val date: Date) : SaveSightingAction()
  data class ChangeLocation(val summary: SightingSummary) : SaveSightingAction()
}
