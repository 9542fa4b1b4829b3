/*
 * Identifies bird species in a cropped photo and returns matching Bird records ranked by
 * classifier confidence. classify waits for frequency data for the photo's location, runs the
 * classifier on the decoded bitmap, may drop species not recorded for the photo's week, and then
 * looks up each remaining species through the bird data interactor. A photo that cannot be read,
 * decoded or classified ends as an empty list rather than an error. The chain subscribes on the IO
 * scheduler, and the classifier is released only through shutdownClassifier.
 */
package edu.nornedor.birds.merlin.usecase.photoid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.util.toDate

import edu.nornedor.birds.merlin.frequency.usecase.FrequencyDataStatus
import edu.nornedor.birds.merlin.frequency.usecase.PrepareFrequencyDataUseCase
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import edu.nornedor.birds.photoid.BirdImageClassifier
import edu.nornedor.birds.photoid.Recognition

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class ClassifyPhotoUseCaseImpl(
    private val context: Context,
    private val prepareFrequencyDataUseCase: PrepareFrequencyDataUseCase,
    private val birdDataInteractor: BirdDataInteractor,
    private val classifier: BirdImageClassifier
) : ClassifyPhotoUseCase {
 
    override fun classify(params: BirdIdParams.PhotoId): Single<List<Bird>> {
        return prepareFrequencyDataUseCase.prepare(params.location)
            .doOnSubscribe { Timber.v("classify(): $params") }
            .filter { it is FrequencyDataStatus.Ready || it is FrequencyDataStatus.NotApplicable }
            .first(FrequencyDataStatus.NotApplicable)
            .map { if (it is FrequencyDataStatus.Ready) it.data else listOf() }
            .flatMap { freq ->
                Timber.v("classify(): identifying")
                classifyPhoto(params)
                    .map { recs ->
                        if (params.location == null || freq.isEmpty()) {
                            // Without a location or frequency data, every recognition is kept.
                            recs.map { ClassifyPhotoResultItem(it) }
                        } else {
                            // A photo without a date is checked against the current week.
                            val date: LocalDate = params.date ?: LocalDate.now()
                            recs.filterByFrequency(freq, date)
                        }
                    }
            }
            .flatMap { items ->
                items.mapToBirds()
            }
            .subscribeOn(Schedulers.io())
    }

    override fun shutdownClassifier() {
        classifier.shutdown()
    }

    // Keeps only recognitions whose species has a positive frequency in the date's week
    fun List<Recognition>.filterByFrequency(
        frequencies: List<FrequencyModel>,
        date: LocalDate
    ): List<ClassifyPhotoResultItem> {
        val androidDate = date.toDate()
        Timber.v("filterByFrequency(): filtering $this" +
                " on $androidDate")

        // Example: if this week's frequency rows give A a value of 0.2 and B a value of 0, only A
        // is kept; a species with no row for this week is dropped as well.
        return this
            .map { rec ->
                val freq = frequencies.firstOrNull {
                    // Only the first row that matches both the species code and the date's
                    // frequency week is used.
                    it.speciesCode == rec.id &&
                            it.week == androidDate.getFrequencyWeek()
                }
                ClassifyPhotoResultItem(rec, freq)

            }
            .filter { it.frequency?.frequencyValue?.run { this > 0 } == true }
            .also { Timber.v("filterByFrequency(): resulting list = $it") }
    }

    private fun classifyPhoto(params: BirdIdParams.PhotoId): Single<List<Recognition>> {
        // A missing URI or an undecodable image leaves the Maybe empty, so flatMapSingle signals
        // NoSuchElementException; that error and any classifier error are logged and replaced by
        // an empty list.
        return getBitmap(params)
            .flatMapSingle(classifier::identify)
            .doOnError { Timber.e(it) }
            .onErrorReturnItem(emptyList())
    }

    private fun getBitmap(params: BirdIdParams.PhotoId): Maybe<Bitmap> {
        val uri = params.croppedPhotoUri
        return (if (uri == null) Maybe.empty<Uri>() else Maybe.just(uri))
            .flatMap {
                val bm = getBitmap(it)
                if (bm == null) Maybe.empty() else Maybe.just(bm)
            }
            .subscribeOn(Schedulers.io())
    }

    fun List<ClassifyPhotoResultItem>.mapToBirds() : Single<List<Bird>> {
        // flatMapMaybe does not keep the input order, and a recognition is dropped when getBird
        // emits nothing for its species.
        return Observable.fromIterable(this)
            .flatMapMaybe { item ->
                birdDataInteractor
                    .getBird(item.rec.id)
                    .map { it.apply { item.frequency?.apply { abundance = frequencyValue } } to item.rec.confidence }
            }
            .toList()
            .map{ list ->  list.sortedByDescending { it.second }.map { it.first } }
    }

    /**
     * Returns null when the resolver gives no stream or the data cannot be decoded. use closes the
     * stream in both cases.
     */
    private fun getBitmap(uri: Uri): Bitmap? {
        return context.contentResolver
            .openInputStream(uri)
            ?.use(BitmapFactory::decodeStream)
    }

    private data class LocationHolder(
        val location: LocationModel? = null
    )

    /**
     * Pairs a recognition with its frequency row; frequency stays null when filtering by frequency
     * was skipped.
     */
    data class ClassifyPhotoResultItem(
        val rec: Recognition,
        val frequency: FrequencyModel? = null
    )
}
