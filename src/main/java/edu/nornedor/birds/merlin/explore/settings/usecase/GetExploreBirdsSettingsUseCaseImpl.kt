/*
 * Reads the stored settings, then fetches the installed packs and corrects the pack-related
 * settings against them before returning both together. The corrected settings are only returned
 * and nothing here writes them back, so the stored value keeps its original form.
 */
package edu.nornedor.birds.merlin.explore.settings.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SortBy
import edu.nornedor.birds.merlin.explore.settings.repository.SettingsRepository
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetExploreBirdsSettingsUseCaseImpl(
    private val getInstalledPacksUseCase: GetInstalledPacksUseCase,
    private val repository: SettingsRepository
) : GetExploreBirdsSettingsUseCase {

    override fun getSettings(): Single<GetExploreBirdsSettingsUseCase.SettingsHolder> {
        return repository.getSettings().flatMap(::adjustPackSettings)
    }

    private fun adjustPackSettings(settings: ExploreBirdsSettings): Single<GetExploreBirdsSettingsUseCase.SettingsHolder> {
        return getInstalledPacksUseCase.getInstalledPacks()
            .map { packs ->
                val packSettings = if (settings.filter is FilterBy.Packs && settings.packFilter is PackFilter.Packs) {
                    val selectedIds = (settings.packFilter as PackFilter.Packs).packs.map { it.packId }
                    val activePack = packs.firstOrNull { it.id in selectedIds }
                    // Example: selected ids [a, b] with only pack c installed fall back to
                    // AllPacks. A single match keeps the whole selection, including the ids that
                    // are not installed.
                    val validSettings = if (activePack != null) settings else settings.copy(packFilter = PackFilter.AllPacks)
                    // Sort is forced to Family even after the fallback to AllPacks, matching the
                    // sort rule the validator applies to explicit pack lists.
                    if(validSettings.sortBy !is SortBy.Family && validSettings.sortBy !is SortBy.Alphabetic)
                        validSettings.copy(sortBy = SortBy.Family)
                    else
                        validSettings
                } else {
                    settings
                }
                GetExploreBirdsSettingsUseCase.SettingsHolder(packSettings, packs)
            }
            .subscribeOn(Schedulers.io())
    }
}
