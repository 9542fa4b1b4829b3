/*
 * Request body that CreateChecklistWebService posts; callers must supply locId and obs, while
 * every other field has a default, such as one observer and allObsReported false.
 */
package edu.nornedor.birds.ebird.api.checklists

import edu.nornedor.birds.ebird.api.EBIRD_SAVE_SIGHTING_PROJ_ID
import edu.nornedor.birds.ebird.api.EBIRD_SAVE_SIGHTING_PROTOCOL_ID
import edu.nornedor.birds.ebird.api.EBIRD_SAVE_SIGHTING_SUBMISSION_METHOD_CODE

/** Information needed to create a checklist. */
internal data class CreateChecklist(
    val projId: String = EBIRD_SAVE_SIGHTING_PROJ_ID,
    val protocolId: String = EBIRD_SAVE_SIGHTING_PROTOCOL_ID,
    val locId: String,
    val numObservers: Int = 1,
    val allObsReported: Boolean = false,
    val obsDt: String? = null,
    val obsDtNoTime: String? = null,
    val submissionMethodCode: String = EBIRD_SAVE_SIGHTING_SUBMISSION_METHOD_CODE,
    val submissionMethodVersion: String = "3.5.1 (926)",
    val obs: List<Obs>
) {
    /**
     * Count is a String defaulting to "X", so an Obs built from a species code alone sends that
     * value.
     */
    internal data class Obs(val speciesCode: String, val count: String = "X")
}
