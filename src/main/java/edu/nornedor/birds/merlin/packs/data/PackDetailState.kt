/*
 * Enumerates a pack's detail states: not installed, installed in one of three variants, deleting,
 * or downloading with progress.
 */
package edu.nornedor.birds.merlin.packs.data

sealed interface PackDetailState {

    data object NotInstalled : PackDetailState

    sealed interface Installed : PackDetailState {
        data object LegacyInstalled : Installed
        data object LiteInstalled : Installed
        data object ExtendedInstalled : Installed
    }

    /**
     * Each case mirrors the Installed case of the same name, so the deleting state still records
     * which variant is present.
     */
    sealed interface DeletingLite : PackDetailState {
        data object LiteInstalled : DeletingLite
        data object LegacyInstalled : DeletingLite
        data object ExtendedInstalled : DeletingLite
    }

    /**
     * Both download variants expose progress, max and isExtended here, so callers can read them
     * without matching the subtype.
     */
    sealed interface Downloading : PackDetailState {
        val progress: Int
        val max: Int
        val isExtended: Boolean

        data class Lite(
            override val progress: Int,
            override val max: Int,
            override val isExtended: Boolean,
        ) : Downloading

        data class ExtendedOnly(
            override val progress: Int,
            override val max: Int,
            override val isExtended: Boolean,
        ) : Downloading
    }

    /**
     * Unlike DeletingLite, this state records no installed variant.
     */
    data object DeletingExtended : PackDetailState
}
