/*
 * Identifies candidate birds for a classic-ID query. Species frequencies for the query's location
 * and date are loaded, kept only if installed, scored by PlumageMatchScoreCalculator, and trimmed
 * to positive matches. Each remaining species is then resolved to a Bird through
 * BirdDataInteractor and stamped with its score, start image index and abundance. The whole chain
 * subscribes on the io scheduler.
 */
package edu.nornedor.birds.merlin.id.classic.usecase

import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.model.ImageTileItem
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.util.BirdDataProvider
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.toDate

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.id.classic.usecase.calculator.PlumageMatchScore
import edu.nornedor.birds.merlin.id.classic.usecase.calculator.PlumageMatchScoreCalculator
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class IdentifyBirdsUseCaseImpl(
    private val frequencyRepository: FrequencyRepositoryV2,
    private val birdDataInteractor: BirdDataInteractor
) : IdentifyBirdsUseCase {

    private val birdDataProvider: BirdDataProvider by lazy { BirdDataProvider() }

    override fun identify(classicIdParams: BirdIdParams.Classic): Single<List<Bird>> {
        // Scoring runs before the Bird lookup, so at most 20 species ever reach mapToBirds.
        return getFrequencies(classicIdParams).map { getTopMatches(classicIdParams, it) }
            .doOnSuccess { Timber.v("identify(): $it") }
            .flatMap { items -> mapToBirds(items) }
            .map { birds -> birds.sortedByDescending { it.plumageMatchingScore } }
            .subscribeOn(Schedulers.io())
    }

    // Installed species with a positive plumage match, best 20 first.
    private fun getTopMatches(
        classicIdParams: BirdIdParams.Classic,
        frequencies: List<FrequencyModel>
    ): List<ClassicIdResultItem> {
        // One calculator is built per call from the query, and every frequency row is scored
        // against it.
        val calculator = PlumageMatchScoreCalculator(classicIdParams)
        return frequencies
            .asSequence()
            .filter { isInstalled(it.speciesCode) }
            .map {
                ClassicIdResultItem(
                    speciesCode = it.speciesCode,
                    plumageMatchScore = calculator.getScore(it.speciesCode, it.frequencyValue),
                    frequency = it
                )
            }
            .filter { it.plumageMatches() }
            .sortedByDescending { it.plumageMatchScore.highestPms }
            .take(20)
            .toList()
    }

    internal fun mapToBirds(items: List<ClassicIdResultItem>) =
        Observable.fromIterable(items)
            .flatMapMaybe { item ->
                birdDataInteractor.getBird(item.speciesCode).map { bird ->
                    bird.apply {
                        plumageMatchingScore = item.plumageMatchScore.highestPms
                        startIndex = bird.getStartIndex(item)
                        abundance = item.frequency.frequencyValue
                    }
                }
            }.toList()

    internal fun Bird.getStartIndex(item: ClassicIdResultItem): Int {
        // A null imageTileItems is treated as an empty list before the lookup by highDescId.
        val tileItems = ArrayList<ImageTileItem>().apply { addAll(imageTileItems ?: emptyList()) }
        return FileUtil.getHighestValue(
            tileItems,
            item.plumageMatchScore.highDescId
        )
    }

    private fun isInstalled(speciesCode: String) =
        birdDataProvider.isBirdInstalled(speciesCode)

    private fun getFrequencies(classicIdParams: BirdIdParams.Classic) =
        classicIdParams.location?.let {
            frequencyRepository.getDisplayableBirds(
                it,
                classicIdParams.date.toDate()
            )
        } ?: Single.just(emptyList())

    internal data class ClassicIdResultItem(
        val speciesCode: String,
        val plumageMatchScore: PlumageMatchScore,
        val frequency: FrequencyModel
    ) {
        // A score of exactly 0 counts as no match.
        fun plumageMatches() = plumageMatchScore.highestPms > 0f
    }

}
