/*
 * Outcome of a species pack download: success, or failure with an optional reason.
 */
package edu.nornedor.birds.merlin.content.data

sealed class SpeciesPackDownloadState {
   data object Success : SpeciesPackDownloadState()
   data class Failed(val reason: String? = null) : SpeciesPackDownloadState()
}
