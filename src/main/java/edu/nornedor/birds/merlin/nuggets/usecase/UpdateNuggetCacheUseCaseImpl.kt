package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.nuggets.NuggetDownloadManager
import edu.nornedor.birds.merlin.nuggets.NuggetUtil.filterByEligibility
import edu.nornedor.birds.merlin.nuggets.history.data.NuggetHistory
import edu.nornedor.birds.merlin.nuggets.history.repository.NuggetHistoryRepository
import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository

import java.time.Instant
import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

import timber.log.Timber

internal class UpdateNuggetCacheUseCaseImpl(
    private val nuggetsRepository: NuggetsRepository,
    private val nuggetManifestRepository: NuggetManifestRepository,
    private val nuggetDownloadManager: NuggetDownloadManager,
    private val nuggetHistoryRepository: NuggetHistoryRepository,
    private val getLocationUseCase: GetLocationUseCase,
    private val getNearbySpeciesUseCase: GetNearbySpeciesForNuggetsUseCase,
    private val setNuggetUpdateTimestampUseCase: SetNuggetUpdateTimestampUseCase,
    private val appScope: CoroutineScope
): UpdateNuggetCacheUseCase {
    /**
     * Runs in appScope's context (its dispatcher and job) rather than the caller's.
     */
    override suspend fun updateCache() = withContext(appScope.coroutineContext) {
        Timber.v("updateCache()")

        // Step 1: Get current location (or null and exit early)
        val location: MerlinLocation? = getLocationUseCase.getCurrentLocation()
        // Without a location, nothing is downloaded or deleted and the timestamp is left
        // unchanged.
        if (location == null) {
            Timber.w("updateCache(): no location found")
            return@withContext
        }

        // Step 2: Get nearby species for today
        val startDate = LocalDate.now()
        val localSpeciesForWeek: List<String> =
            getNearbySpeciesUseCase.getNearbySpecies(
                location,
                startDate,
                SAFE_SQLITE_PARAMETER_LIMIT,
            )

        // Step 3: Get nuggets for those species from manifest if available
        val nuggetsForWeek: List<NuggetManifestItemVO> =
            nuggetManifestRepository.getBySpeciesCodes(localSpeciesForWeek)
                .filterByEligibility(location)
                // Resort the nuggets in the order of the nearby species list
                .associateBy { it.speciesCode }
                .let { speciesCodeToItemMap ->
                    localSpeciesForWeek.mapNotNull { speciesCodeToItemMap[it] }
                }

        // Step 4: Get unviewed nuggets (if all were viewed recently, shorten the history lookback)
        val history = nuggetHistoryRepository.getAll()
        // nuggetsForWeek holds at most one nugget per species, because associateBy keeps the last
        // one per code, and it follows the nearby-species order. take(10) therefore keeps the
        // first ten species in that order.
        val nuggetsForCache: List<NuggetManifestItemVO> = nuggetsForWeek
            .findUnseenNuggetsWithDynamicLookback(history)
            .take(10)

        // Step 5: Get nugget IDs we should have in the cache
        val cachedNuggets: List<String> = nuggetsForCache.map { it.nuggetId }

        // Step 6: Get nugget IDs already downloaded
        val downloadedNuggetIds: List<String> = nuggetsRepository.getInstalledNuggetIds().await()

        // Step 7: Download missing nuggets and delete unused ones
        val delete = downloadedNuggetIds.subtract(cachedNuggets.toSet()).toList()
        // subtract returns sets, so duplicate IDs are dropped, and the two lists never share an
        // ID.
        val download = cachedNuggets.subtract(downloadedNuggetIds.toSet()).toList()

        nuggetDownloadManager.requestNuggets(download)
        // Each delete is awaited in turn. A failing one throws, which skips the remaining deletes
        // and the timestamp update.
        delete.forEach { nuggetsRepository.delete(it).await() }

        // Step 8: Update last cache update timestamp
        setNuggetUpdateTimestampUseCase.setTimestamp(Instant.now())
    }

    /**
     * The window runs 28, 21, 14, 7 and then 0 days, and only repeats while nothing is unseen. A
     * non-empty result shorter than maxCacheSize is returned as is. At 0, only views dated after
     * today count, so in practice an empty result comes from an empty receiver.
     */
    private fun List<NuggetManifestItemVO>.findUnseenNuggetsWithDynamicLookback(
        history: List<NuggetHistory>,
        maxDaysHistory: Long = 28,
        maxCacheSize: Int = 10,
    ): List<NuggetManifestItemVO> {
        var dynamicMaxDays = maxDaysHistory
        var uncachedNuggets: List<NuggetManifestItemVO>
        do {
            // Get viewed nugget IDs in the last maxDaysHistory
            val recentlyViewedNuggetIds = history
                .filter { isWithinPastDays(it.dateViewed, dynamicMaxDays) }
                .map { it.nuggetId }

            // Filter out nuggets that have been recently viewed
            uncachedNuggets = this.filter { it.nuggetId !in recentlyViewedNuggetIds }

            // If there are not enough new nuggets, shorten the history window by a week
            if (uncachedNuggets.size < maxCacheSize) {
                dynamicMaxDays -= 7
            }
        } while (uncachedNuggets.isEmpty() && dynamicMaxDays >= 0)

        return uncachedNuggets
    }

    // Helper function to check if a date is within the last `maxDays` days
    private fun isWithinPastDays(date: LocalDate, maxDays: Long): Boolean =
        date.isAfter(LocalDate.now().minusDays(maxDays))

    companion object {
        // This stays below SQLite's default limit of 999 bound parameters per statement.
        private const val SAFE_SQLITE_PARAMETER_LIMIT = 990
    }
}
