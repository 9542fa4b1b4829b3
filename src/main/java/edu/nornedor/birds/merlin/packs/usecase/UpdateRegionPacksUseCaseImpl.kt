/*
 * Refreshes the saved region packs: it loads every stored pack, asks the update repository for
 * changes since the stored update timestamp, requests species packs for species newly added to
 * each pack, caches the updated pack's image and saves the result. Every request is awaited in
 * turn. If any await throws, the timestamp is never advanced, so the next run asks for the same
 * updates again.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.packs.data.RegionPack
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository
import edu.nornedor.birds.merlin.packs.data.updates.RegionPackUpdateRepository
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class UpdateRegionPacksUseCaseImpl(
    private val appScope: CoroutineScope,
    private val regionPackRepository: RegionPackRepository,
    private val updateRepository: RegionPackUpdateRepository,
    private val updateTimestampUseCase: UpdateRegionPackTimestampUseCase,
    private val cacheRegionPackImageUseCase: CacheRegionPackImageUseCase,
    private val speciesPackManager: SpeciesPackManager
) : UpdateRegionPacksUseCase {

    override suspend fun update() {
        withContext(appScope.coroutineContext) {
            val regionPacks = regionPackRepository.getAll().await()
            if (regionPacks.isEmpty()) {
                // With no saved packs there is nothing to query, but the timestamp is still
                // advanced so this check counts as done.
                updateTimestampUseCase.updateRegionPackTimestamp = Instant.now()
                return@withContext
            }

            val regionPacksById = regionPacks.associateBy(RegionPack::packId)
            Timber.v("update(): checking updates for ${regionPacksById.keys}")

            val timestamp = updateTimestampUseCase.updateRegionPackTimestamp
            val packIds = regionPacks.map(RegionPack::packId)
            val updates = updateRepository.getUpdates(packIds, timestamp)
            Timber.v("update(): received updates for ${updates.map(RegionPack::packId)}")

            val requestedCodes = mutableSetOf<String>()
            val requestedExtendedCodes = mutableSetOf<String>()

            for (update in updates) {
                // An update whose id matches no saved pack is treated as having no current
                // species, so all of its species count as new.
                val currentSpeciesCodes = regionPacksById[update.packId]?.speciesCodes?.toSet() ?: setOf()

                // Only request species that are new to this pack and not already requested for another pack
                val isExtendedPack = regionPacksById[update.packId]?.isExtended == true
                val newSpeciesCodes = update.speciesCodes.toSet() - currentSpeciesCodes -
                    (if (isExtendedPack) requestedExtendedCodes else requestedCodes)

                // requestedCodes is shared across the loop, so a species added to two packs is
                // requested only once, under the first pack handled, unless a later extended pack
                // still needs its extended content. For example, if lite packs A and B both gain X,
                // only A requests X.
                requestedCodes.addAll(newSpeciesCodes)
                if (isExtendedPack) requestedExtendedCodes.addAll(newSpeciesCodes)

                if (newSpeciesCodes.isNotEmpty()) {
                    val newSpeciesCodesList = newSpeciesCodes.toList()
                    // Extended packs pass the same new codes as both the lite and the extended
                    // list.
                    if (regionPacksById[update.packId]?.isExtended == true) {
                        speciesPackManager.requestLiteAndExtendedPacks(
                            newSpeciesCodesList,
                            newSpeciesCodesList,
                            update.packId,
                            DownloadRequestSource.RegionalPackUpdate
                        ).await()
                    } else {
                        speciesPackManager.requestLitePacks(
                            newSpeciesCodesList,
                            update.packId,
                            DownloadRequestSource.RegionalPackUpdate
                        ).await()
                    }
                }

                // The cached copy, not the raw update, is saved in place of the stored pack. This
                // runs even when the update brought no new species.
                cacheRegionPackImageUseCase.cache(update).await().also {
                    regionPackRepository.save(it).await()
                }
            }

            // The timestamp records when processing finished, not when the update query was sent.
            updateTimestampUseCase.updateRegionPackTimestamp = Instant.now()
        }
    }
}
