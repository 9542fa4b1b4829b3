/*
 * Models an offline pack as either installed, with an error count, or downloading, with progress
 * against a maximum.
 */
package edu.nornedor.birds.merlin.packs.data

sealed interface OfflinePackState {
    /**
     * Both states declare it, so callers can read it without matching the subtype.
     */
    val isExtended: Boolean

    data class Installed(
        override val isExtended: Boolean,
        val errorCount: Int,
    ) : OfflinePackState

    data class Downloading(
        override val isExtended: Boolean,
        val progress: Int,
        val max: Int,
        val uniqueCodes: List<String>,
    ) : OfflinePackState
}
