/*
 * Fixed codes CreateChecklist uses as defaults for new checklist submissions.
 */
package edu.nornedor.birds.ebird.api

internal const val EBIRD_SAVE_SIGHTING_PROJ_ID = "EBIRD_MERLIN"

internal const val EBIRD_SAVE_SIGHTING_PROTOCOL_ID = "P20"

internal const val EBIRD_SAVE_SIGHTING_SUBMISSION_METHOD_CODE = "MERLIN_android"
