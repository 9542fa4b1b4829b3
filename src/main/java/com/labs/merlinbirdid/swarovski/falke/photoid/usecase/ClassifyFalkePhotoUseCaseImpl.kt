/*
 * Turns a photo into a list of birds paired with classifier confidence, sorted from most to least
 * confident. Frequency data for the location is prepared first, then the bitmap is identified and
 * the results are optionally filtered by that data. Each surviving recognition is then resolved to
 * a Bird through the interactor. Any error in the chain is logged and becomes an empty list, and
 * the work is subscribed on the io scheduler.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.usecase

import android.graphics.Bitmap
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.util.toDate
import edu.nornedor.birds.merlin.frequency.usecase.FrequencyDataStatus
import edu.nornedor.birds.merlin.frequency.usecase.PrepareFrequencyDataUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import edu.nornedor.birds.photoid.BirdImageClassifier
import edu.nornedor.birds.photoid.Recognition
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import timber.log.Timber

class ClassifyFalkePhotoUseCaseImpl constructor(
    private val prepareFrequencyDataUseCase: PrepareFrequencyDataUseCase,
    private val birdDataInteractor: BirdDataInteractor,
    private val classifier: BirdImageClassifier
) :
    ClassifyFalkePhotoUseCase {

    override fun classify(
        bitmap: Bitmap,
        location: MerlinLocation?,
        date: LocalDate?
    ): Single<List<Pair<Bird, Float>>> {
        // Intermediate statuses are skipped until the first Ready or NotApplicable arrives. If the
        // stream completes without either, first supplies NotApplicable, which maps to an empty
        // list, so no frequency filtering happens.
        return prepareFrequencyDataUseCase.prepare(location)
            .doOnSubscribe { Timber.v("classify(): $location $date") }
            .filter { it is FrequencyDataStatus.Ready || it is FrequencyDataStatus.NotApplicable }
            .first(FrequencyDataStatus.NotApplicable)
            .map { (it as? FrequencyDataStatus.Ready)?.data ?: emptyList() }
            .flatMap { freqData ->
                Timber.v("classify(): identifying")
                classifier.identify(bitmap)
                    .map {
                        // Without a location or frequency data, every recognition is kept and no
                        // frequency or abundance is attached.
                        if (location == null || freqData.isEmpty()) {
                            // when no location can be found
                            it.map { rec ->
                                ClassifyFalkePhotoResultItem(
                                    rec,
                                    null
                                )
                            }
                        } else {
                            // With a location, a recognition survives only if its species has a
                            // positive frequency for the week of the date (today if null).
                            filterByFrequency(
                                it,
                                freqData,
                                date ?: LocalDate.now()
                            )
                        }
                    }
            }
            .flatMap { mapToBirds(it) }
            .doOnError { Timber.e(it) }
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Pairs each recognition with its frequency row for the given date's week, then keeps only
     * recognitions whose frequency is above zero. Input order is preserved.
     */
    private fun filterByFrequency(
        rawResults: List<Recognition>,
        freqData: List<FrequencyModel>,
        date: LocalDate
    ): List<ClassifyFalkePhotoResultItem> {
        // The week is taken from a java Date because getFrequencyWeek is defined on that type.
        val javaDate = date.toDate()

        Timber.v("filterByFrequency(): filtering $rawResults on $javaDate")

        return rawResults.map { result ->
            val freq = freqData.find {
                // A row must match both species code and week; if several match, find takes the
                // first.
                it.speciesCode == result.id && it.week == javaDate.getFrequencyWeek()
            }
            ClassifyFalkePhotoResultItem(result, freq)
        }
            .filter { (it.frequency?.frequencyValue ?: 0f) > 0 }
            .also {
                Timber.v("filterByFrequency(): resulting list = $it")
            }
    }

    override fun shutdownClassifier() {
        classifier.shutdown()
    }

    /**
     * Species the interactor yields no Bird for are left out. flatMapMaybe may emit out of input
     * order, so the list is sorted afterwards, e.g. confidences 0.2 and 0.7 end up as 0.7, 0.2.
     */
    private fun mapToBirds(items: List<ClassifyFalkePhotoResultItem>): Single<List<Pair<Bird, Float>>> =
        Observable
            .fromIterable(items)
            .flatMapMaybe { item ->
                birdDataInteractor.getBird(item.rec.id)
                    .map {
                        // Abundance is set on the returned Bird only when a frequency row was
                        // matched; otherwise it is left as it came.
                        item.frequency?.let { f -> it.abundance = f.frequencyValue }
                        it to item.rec.confidence
                    }
            }
            .toList()
            .map { it.sortedByDescending { result -> result.second } }

    /**
     * The frequency is null when filtering was skipped.
     */
    private data class ClassifyFalkePhotoResultItem(
        val rec: Recognition,
        val frequency: FrequencyModel? = null
    )
}
