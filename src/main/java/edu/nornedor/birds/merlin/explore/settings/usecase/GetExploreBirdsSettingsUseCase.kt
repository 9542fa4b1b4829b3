/*
 * Contract for loading explore settings together with the list of installed packs, bundled in one
 * holder value.
 */
package edu.nornedor.birds.merlin.explore.settings.usecase

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

import io.reactivex.Single

interface GetExploreBirdsSettingsUseCase {

    fun getSettings(): Single<SettingsHolder>

    data class SettingsHolder(
        val settings: ExploreBirdsSettings,
        val packs: List<PackDto>
    )
}
