/*
 * Scans every stored species-pack record and asks IsSpeciesPackUpToDateUseCase about each
 * installed Lite and Extended pack, one check at a time, awaiting each Rx Single in turn. Species
 * codes whose packs are stale are gathered into two sets. Lite downloads are then requested before
 * Extended ones, both tagged as AutoUpdate, and each request is awaited before the next step. An
 * error from any awaited call propagates out and skips everything after it.
 */
package edu.nornedor.birds.merlin.content.species_packs.usecase

import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository

import kotlinx.coroutines.rx2.await

import timber.log.Timber

/**
 * 1. get list of all species packs.
 * 2. with each SpeciesPackInfo, check if the pack needs to be updated
 * 3. request download of updates packs
 */
class UpdateSpeciesPacksUseCaseImpl(
    private val isUpToDateUseCase: IsSpeciesPackUpToDateUseCase,
    private val speciesPacksRepository: SpeciesPacksRepository,
    private val speciesPackManager: SpeciesPackManager,
) : UpdateSpeciesPacksUseCase {

    override suspend fun updateSpeciesPacks() {
        Timber.v("updateSpeciesPacks()")
        val speciesPacksInfoList = speciesPacksRepository.getAllSpeciesPacksInfo().await()
        // LinkedHashSet keeps codes in the order of the stored list and drops a code that appears
        // twice.
        val litePackSpCodes = LinkedHashSet<String>()
        val extendedPackSpCodes = LinkedHashSet<String>()
        speciesPacksInfoList.forEach { info ->
            Timber.v("updateSpeciesPacks(): checking ${info.speciesCode}")
            // The install flag is checked here as well, so packs the user never installed are not
            // queried and are never requested.
            if (info.isLitePackInstalled) {
                val isLitePackUpToDate = isLitePackUpToDate(info.speciesCode)
                if (! isLitePackUpToDate) {
                    litePackSpCodes.add(info.speciesCode)
                }
            }
            if (info.isExtendedPackInstalled) {
                val isExtendedPackUpToDate = isExtendedPackUpToDate(info.speciesCode)
                if (! isExtendedPackUpToDate) {
                    extendedPackSpCodes.add(info.speciesCode)
                }
            }
        }

        Timber.v("updateSpeciesPacks(): lite packs to update: $litePackSpCodes")
        Timber.v("updateSpeciesPacks(): extended packs to update: $extendedPackSpCodes")
        // No request is made when nothing is stale.
        if (litePackSpCodes.isNotEmpty()) {
            // The lite request is awaited first; if it fails, the extended request is never
            // issued.
            speciesPackManager.requestLitePacks(
                speciesCodes = litePackSpCodes.toList(),
                source = DownloadRequestSource.AutoUpdate
            ).await()
        }
        if (extendedPackSpCodes.isEmpty()) return
        speciesPackManager.requestExtendedPacks(
            speciesCodes = extendedPackSpCodes.toList(),
            source = DownloadRequestSource.AutoUpdate
        ).await()
    }

    private suspend fun isLitePackUpToDate(speciesCode: String): Boolean {
        return isUpToDateUseCase.isSpeciesPackUpToDate(speciesCode, SpeciesPackType.Lite)
            .await()
    }

    private suspend fun isExtendedPackUpToDate(speciesCode: String): Boolean {
        return isUpToDateUseCase.isSpeciesPackUpToDate(speciesCode, SpeciesPackType.Extended)
            .await()
    }

}
