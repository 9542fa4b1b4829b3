/*
 * Turns species pack download requests into WorkManager jobs and passes queries and deletions on
 * to the repository and the delete use case. Single-species requests go through
 * requestImmediately, which builds a GetSpeciesPackWorker request and enqueues it under a name
 * made from the species and pack type, using KEEP. Batch requests first get a work request from
 * BatchGetSpeciesPackWorker, built with batchDownloadsRepository. They then enqueue it under one
 * shared name with APPEND_OR_REPLACE, so a new batch is chained after any earlier one. Query
 * methods return the repository's streams unchanged, except the clearable-cache count, which
 * merges two queries.
 */
package edu.nornedor.birds.merlin.content.species_packs

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo
import edu.nornedor.birds.merlin.content.species_packs.delete.usecase.DeleteSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository
import edu.nornedor.birds.merlin.content.species_packs.work.BatchGetSpeciesPackWorker
import edu.nornedor.birds.merlin.content.species_packs.work.GetSpeciesPackWorker
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Adds species pack downloads to the WorkManager queue and delegates
 * species pack queries and deletions.
 */
class SpeciesPackManagerImpl(
    private val context: Context,
    private val speciesPacksRepository: SpeciesPacksRepository,
    private val deleteSpeciesPackUseCase: DeleteSpeciesPackUseCase,
    private val batchDownloadsRepository: BatchDownloadsRepository,
) : SpeciesPackManager {

    /**
     * Returns nothing, so the work is enqueued as soon as this is called rather than on
     * subscription.
     */
    override fun requestLitePackImmediately(
        speciesCode: String,
        source: DownloadRequestSource,
    ) {
        requestImmediately(
            speciesCode = speciesCode,
            type = SpeciesPackType.Lite,
            source = source
        )
    }

    /**
     * The returned Completable is cold, so nothing is enqueued until it is subscribed. An error
     * from building the work request ends the chain before enqueueing, and a successful enqueue
     * completes 100 ms later.
     */
    override fun requestLitePacks(
        speciesCodes: List<String>,
        packId: String?,
        source: DownloadRequestSource
    ): Completable {
        Timber.v("requestLitePacks(): $speciesCodes")

        return BatchGetSpeciesPackWorker.getWorkRequest(
            batchDownloadsRepository = batchDownloadsRepository,
            liteSpeciesCodes = speciesCodes,
            packId = packId,
            source = source
        ).flatMapCompletable { work ->
            // Enqueue the batch work, then wait briefly before completing
            return@flatMapCompletable Completable
                .fromAction {
                    // All three batch methods use this same unique name. APPEND_OR_REPLACE appends
                    // to an existing pending chain, or starts a new chain if the existing one
                    // failed or was cancelled, so batches run one after another rather than side
                    // by side.
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        BatchGetSpeciesPackWorker::class.java.name,
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        work
                    )
                }
                .delay(100L, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Each query method from here on hands back the repository's stream without changing it.
     */
    override fun observeSpeciesPacksInfo(speciesCode: String): Observable<SpeciesPacksInfo> =
        speciesPacksRepository.observeSpeciesPacksInfo(speciesCode)

    override fun getSpeciesPacksInfo(speciesCode: String): Maybe<SpeciesPacksInfo> =
        speciesPacksRepository.getSpeciesPacksInfo(speciesCode)

    override fun getAllSpeciesPacksInfo(): Single<List<SpeciesPacksInfo>> {
        return speciesPacksRepository.getAllSpeciesPacksInfo()
    }

    override fun requestExtendedPackImmediately(
        speciesCode: String,
        source: DownloadRequestSource,
    ) {
        requestImmediately(
            speciesCode = speciesCode,
            type = SpeciesPackType.Extended,
            source = source
        )
    }

    /**
     * Works the same way as requestLitePacks, but passes the codes as extendedSpeciesCodes.
     */
    override fun requestExtendedPacks(
        speciesCodes: List<String>,
        packId: String?,
        source: DownloadRequestSource
    ): Completable {
        Timber.v("requestExtendedPacks(): $speciesCodes")

        return BatchGetSpeciesPackWorker.getWorkRequest(
            batchDownloadsRepository = batchDownloadsRepository,
            extendedSpeciesCodes = speciesCodes,
            packId = packId,
            source = source
        ).flatMapCompletable { work ->
            // Enqueue the batch work, then wait briefly before completing
            return@flatMapCompletable Completable
                .fromAction {
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        BatchGetSpeciesPackWorker::class.java.name,
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        work
                    )
                }
                .delay(100L, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Both lists go into a single work request, so lite and extended downloads are queued as one
     * batch instead of two chained ones.
     */
    override fun requestLiteAndExtendedPacks(
        liteSpeciesCodes: List<String>,
        extendedSpeciesCodes: List<String>,
        packId: String?,
        source: DownloadRequestSource
    ): Completable {
        Timber.v("requestLiteAndExtendedPacks(): $liteSpeciesCodes")

        return BatchGetSpeciesPackWorker.getWorkRequest(
            batchDownloadsRepository = batchDownloadsRepository,
            liteSpeciesCodes = liteSpeciesCodes,
            extendedSpeciesCodes = extendedSpeciesCodes,
            packId = packId,
            source = source
        ).flatMapCompletable { work ->
            // Enqueue the batch work, then wait briefly before completing
            return@flatMapCompletable Completable
                .fromAction {
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        BatchGetSpeciesPackWorker::class.java.name,
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        work
                    )
                }
                .delay(100L, TimeUnit.MILLISECONDS)
        }
    }

    override fun getNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>> {
        return speciesPacksRepository.getNonRegionalSpeciesPacks()
    }

    /**
     * Runs the two queries one after the other and counts distinct species codes across both
     * lists. For example, non-regional [A, B] plus extended [B, C] gives {A, B, C}, so the count
     * is 3 and B is counted once.
     */
    override fun getCountClearableCachedSpecies(): Single<Int> {
        return getNonRegionalSpeciesPacks().flatMap { cachedSpPacks ->
            getExtendedNonRegionalSpeciesPacks().map { cachedExtSpPacks ->
                (cachedSpPacks + cachedExtSpPacks).map { it.speciesCode }.toSet().size
            }
        }
    }

    override fun getExtendedNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>> {
        return speciesPacksRepository.getExtendedNonRegionalSpeciesPacks()
    }

    override fun getInstalledSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>> {
        return speciesPacksRepository.getInstalledSpeciesPacksForRegionalPack(regionalPackId)
    }

    override fun getExclusiveSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>> {
        return speciesPacksRepository.getExclusiveSpeciesPacksForRegionalPack(regionalPackId)
    }

    override fun getExclusiveExtendedSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>> {
        return speciesPacksRepository.getExclusiveExtendedSpeciesPacksForRegionalPack(regionalPackId)
    }

    /**
     * Shared by the lite and extended immediate requests, which differ only in the pack type they
     * pass.
     */
    private fun requestImmediately(
        speciesCode: String,
        type: SpeciesPackType,
        source: DownloadRequestSource
    ) {
        Timber.v("requestImmediately(): $speciesCode, $type")

        // Adaptive patching is turned on only for the AdaptivePatch source; every other
        // source passes false.
        val enableAdaptivePatching = source is DownloadRequestSource.AdaptivePatch
        // A request from the AdaptivePatch source sets skipUpToDateCheck to true.
        val work = GetSpeciesPackWorker.getWorkRequest(
            speciesCode = speciesCode,
            packType = type,
            source = source,
            skipUpToDateCheck = enableAdaptivePatching,
        )

        // With KEEP, a new request is ignored while unfinished work with the same name exists. A
        // second Lite request for one species is dropped while the first is pending, but an
        // Extended request for that species uses a different name and is queued on its own.
        WorkManager.getInstance(context).enqueueUniqueWork(
            createWorkName(type, speciesCode),
            ExistingWorkPolicy.KEEP,
            work
        )
    }

    /**
     * concat subscribes to the deletions one at a time in list order. An error stops the ones
     * after it, and an empty list completes at once.
     */
    override fun deleteExtendedContent(speciesCodes: List<String>): Completable {
        val deleteCompletables = speciesCodes.map { speciesCode ->
            deleteSpeciesPackUseCase.delete(
                speciesCode = speciesCode,
                option = DeleteSpeciesPackUseCase.DeleteOption.DeleteExtended
            )
        }

        return Completable.concat(deleteCompletables)
    }

    /**
     * Follows the same sequential concat rules as deleteExtendedContent, but uses the DeleteAll
     * option for each species.
     */
    override fun deleteAllContent(speciesCodes: List<String>): Completable {
        val deleteCompletables = speciesCodes.map { speciesCode ->
            deleteSpeciesPackUseCase.delete(
                speciesCode = speciesCode,
                option = DeleteSpeciesPackUseCase.DeleteOption.DeleteAll
            )
        }

        return Completable.concat(deleteCompletables)
    }

    /**
     * Passes the count straight through from the repository's installed-pack query.
     */
    override fun getCountInstalledSpecies(): Single<Int> {
        return speciesPacksRepository.getCountInstalledSpeciesPacks()
    }

    // Unique work name per species and pack type, so that with ExistingWorkPolicy.KEEP
    // a pack already queued is not requested again.
    private fun createWorkName(type: SpeciesPackType, speciesCode: String): String {
        val suffix = when (type) {
            SpeciesPackType.Lite -> "_lite"
            SpeciesPackType.Extended -> "_extended"
        }
        // For example, species code "abc" with the Lite type gives "abc_lite", and with Extended
        // gives "abc_extended".
        return "$speciesCode$suffix"
    }
}
