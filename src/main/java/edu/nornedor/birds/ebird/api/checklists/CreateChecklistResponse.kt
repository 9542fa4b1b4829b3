package edu.nornedor.birds.ebird.api.checklists

/** Response to creating a checklist. */
data class CreateChecklistResponse(val subId: String?) {
}
