/*
 * Decides validity from the active filter. A likely filter needs a defined location. A pack filter
 * needs either all packs, or a non-empty pack list sorted alphabetically or by family.
 */
package edu.nornedor.birds.merlin.explore.settings.ui

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SortBy

internal class SettingsValidatorImpl : SettingsValidator {

    /**
     * This when is used as an expression with no else branch, so it must name every FilterBy case
     * to compile.
     */
    override fun validate(settings: ExploreBirdsSettings): SettingsValidation = when (settings.filter) {
        is FilterBy.Likely -> validateLikelyFilter(settings)
        is FilterBy.Packs -> validatePacksFilter(settings)
    }

    private fun validateLikelyFilter(settings: ExploreBirdsSettings): SettingsValidation = when (settings.likelyLocation) {
        is LikelyLocation.Undefined -> SettingsValidation.Invalid
        else -> SettingsValidation.Valid
    }

    private fun validatePacksFilter(settings: ExploreBirdsSettings): SettingsValidation = when (val packFilter = settings.packFilter) {
        PackFilter.AllPacks -> SettingsValidation.Valid
        is PackFilter.Packs -> if (packFilter.packs.isEmpty()) {
            SettingsValidation.Invalid
        } else {
            // Example: one selected pack with any sort other than Alphabetic or Family gives
            // Invalid.
            when(settings.sortBy) {
                SortBy.Alphabetic,
                SortBy.Family -> SettingsValidation.Valid
                else -> SettingsValidation.Invalid
            }
        }
    }
}
