/*
 * Models a region pack's lifecycle as a closed hierarchy: not installed, downloading, installed in
 * one of three variants, or deleting. Downloading is either waiting or running. Running carries
 * separate completed and total lists for the lite and extended tiers. All installed variants
 * expose an error bird count and an automatic-retry flag through Installed, so callers can read
 * them without checking the variant.
 */
package edu.nornedor.birds.merlin.packs.data

sealed interface RegionPackState {
    data object NotInstalled: RegionPackState

    sealed interface Downloading: RegionPackState {
        data class Waiting(
            val isExtended: Boolean,
            val isExtendedOnly: Boolean
        ): Downloading

        /**
         * Progress is carried as lists of completed and total entries for each tier, not as
         * counts, so a caller can derive counts from the list sizes.
         */
        data class Running(
            val isExtended: Boolean,
            val liteCompleted: List<String>,
            val liteTotal: List<String>,
            val extendedCompleted: List<String>,
            val extendedTotal: List<String>,
        ): Downloading
    }

    sealed interface Installed: RegionPackState {
        val isRetryAutomatic: Boolean
        val errorBirdCount: Int

        data class LiteInstalled(
            override val errorBirdCount: Int = 0,
            override val isRetryAutomatic: Boolean,
        ): Installed

        data class ExtendedInstalled(
            override val errorBirdCount: Int = 0,
            override val isRetryAutomatic: Boolean,
        ): Installed

        data class LegacyInstalled(
            override val errorBirdCount: Int = 0,
            override val isRetryAutomatic: Boolean,
        ): Installed
    }

    sealed interface Deleting: RegionPackState {
        data object LiteInstalled: Deleting
        data class ExtendedInstalled(val deletingExtendedOnly: Boolean): Deleting
        data object LegacyInstalled: Deleting
    }
}
