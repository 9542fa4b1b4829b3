/*
 * Backs a photo identification results screen, publishing photo details as PhotoIdInfo and species
 * results as ClassificationState through LiveData. Assigning photoLibraryItem drives most of the
 * work: it refreshes the photo fields, derives the date, looks up a location name in the
 * background and publishes the species results already stored on the item. If the item is not yet
 * imported, it waits for the imported copy and assigns that back, which runs the same steps again.
 * classify(bitmap) runs a fresh classification using the current location and date. onCleared
 * shuts down the classifier and disposes every subscription.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetLocationNameUseCase
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate
import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationState
import com.labs.merlinbirdid.swarovski.falke.photoid.data.PhotoIdInfo
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.ClassifyFalkePhotoUseCase
import com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase.PhotoLibraryInteractor
import com.labs.merlinbirdid.usecase.DecorateWithAbundanceUseCase
import com.labs.merlinbirdid.usecase.ReportNoMatchesUseCase
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import kotlin.properties.Delegates
import timber.log.Timber

class FalkePhotoIdResultsViewModel(
  private val birdDataInteractor: BirdDataInteractor,
  private val classifyUseCase: ClassifyFalkePhotoUseCase,
  private val reportNoMatchesUseCase: ReportNoMatchesUseCase,
  private val getLocationNameUseCase: GetLocationNameUseCase,
  private val decorateWithAbundanceUseCase: DecorateWithAbundanceUseCase,
  private val photoLibraryInteractor: PhotoLibraryInteractor
) : ViewModel() {

  /**
   * Kept apart from the composite so that each classify call can cancel the run before it.
   */
  private var classifyDisposable: Disposable? = null
  /**
   * Kept apart so that only one wait for an imported copy is active at a time.
   */
  private var fullResPictureDisposable: Disposable? = null
  private val disposables = CompositeDisposable()

  private val _photoIdInfo = MutableLiveData<PhotoIdInfo>()
  private val _classificationState = MutableLiveData<ClassificationState>()

  /**
   * Each reassignment writes _photoIdInfo with setValue, so info may only change on the main
   * thread.
   */
  private var info: PhotoIdInfo by Delegates.observable(PhotoIdInfo(photoUri = Uri.EMPTY)) { _, _, newValue ->
    _photoIdInfo.value = newValue
  }

  /**
   * The order matters: info is rebuilt first, and the date and location observers then copy it
   * again with their own fields.
   */
  var photoLibraryItem: PhotoLibraryItem? by Delegates.observable(null) { _, _, newValue ->
    val imported = newValue?.isImported ?: false
    // With no item, the URI falls back to Uri.EMPTY and isFullResPicture to false.
    val photoUri = newValue?.photoUri ?: Uri.EMPTY
    val subjectArea = newValue?.metadata?.subjectArea
    info = info.copy(photoUri = photoUri, isFullResPicture = imported, subjectArea = subjectArea)

    date = newValue?.metadata?.date?.time?.millisToLocalDate()
    updateLocation(newValue?.metadata)
    emitPhotoLibraryItemResults(newValue)
    // The item fetched here is assigned back to this property, so the observer runs again; if that
    // item is still not imported, it waits again.
    if (!imported) observeFullResPictureDownload()
  }

  /**
   * A null location clears the name to an empty string rather than keeping the old one.
   */
  var location: MerlinLocation? by Delegates.observable(null) { _, _, newValue ->
    info = info.copy(locationName = newValue?.name ?: "")
  }

  /**
   * A lookup starts only when both latitude and longitude are present; otherwise location is
   * cleared. While a lookup runs, or if it fails, the previous location stays in place.
   */
  private fun updateLocation(metadata: PhotoLibraryItem.Metadata?) =
      metadata?.latitude?.let { lat ->
        metadata.longitude?.let { lng ->
          updateLocation(lat, lng)
        }
      } ?: let {
        location = null
      }

  /**
   * The result is delivered on the main thread because the location observer sets LiveData
   * directly.
   */
  private fun updateLocation(lat: Double, lng: Double): Disposable =
    getLocationNameUseCase.getLocationName(lat, lng)
        .map { name -> MerlinLocation(name = name, lat = lat, lng = lng) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = {
              Timber.e(it)
            },
            onSuccess = { merlinLocation ->
              location = merlinLocation
            }
        ).addTo(disposables)

  /**
   * Besides updating info, the current date is passed into classify.
   */
  var date: LocalDate? by Delegates.observable(null) { _, _, newValue ->
    info = info.copy(date = newValue)
  }

  val photoIdInfo: LiveData<PhotoIdInfo> get() = _photoIdInfo

  val classificationState: LiveData<ClassificationState> get() = _classificationState

  fun classify(bitmap: Bitmap) {
    Timber.v("classify(): $bitmap")

    // Dispose of any previous loading disposable.
    classifyDisposable?.dispose()

    // The Classifying state is posted when the chain subscribes. Each result pair becomes IdData
    // from its species code and confidence. Errors are turned into an Error state, so onError is
    // reached rarely. postValue is used because the chain runs on an io thread.
    classifyDisposable = classifyUseCase.classify(bitmap, location, date)
        .doOnSubscribe { _classificationState.postValue(ClassificationState.Classifying) }
        .map { it.map { IdData(it.first.speciesCode, it.second) } }
        .flatMap { idData ->
          mapSpeciesResults(idData)
        }
        .map<ClassificationState> { ClassificationState.Classified(it) }
        .onErrorReturn { ClassificationState.Error(it) }
        .subscribeOn(Schedulers.io())
        .subscribeBy(
            onError = {
              Timber.e(it)
            },
            onSuccess = { _classificationState.postValue(it) }
        )
  }

  /**
   * flatMapMaybe drops species for which no bird data is found, and it may emit out of input
   * order. toClassificationItems therefore matches confidences back by species code.
   */
  private fun mapSpeciesResults(idData: List<IdData>): Single<List<ClassificationItem>> =
      Observable.fromIterable(idData)
          .flatMapMaybe { (speciesCode, _) ->
            // TODO pull here only? because only need speciesCode
            birdDataInteractor.getBirdWithMedia(speciesCode)
          }
          .toList()
          // Update orders each item's BirdMedia with the confidence value from species classification results.
          .map { birds -> toClassificationItems(idData, birds) }

  /**
   * Each bird takes the confidence of the first IdData with its species code, or 0 if none
   * matches. For example, idData [(a, 0.2), (b, 0.7)] with birds [a, b] gives [b 0.7, a 0.2].
   */
  private fun toClassificationItems(idData: List<IdData>, birds: List<BirdWithMedia>): List<ClassificationItem> =
      birds.map { bird ->
        val confidence = idData.firstOrNull { it.speciesCode == bird.bird.speciesCode }
            ?.confidence ?: 0f
        ClassificationItem(bird, confidence)
      }
          // Sort descending by confidence level.
          .sortedByDescending { it.confidence }
          .onEach { Timber.v("toClassificationItems(): ${it.bird.bird.speciesCode} ${it.confidence}") }

  /**
   * A null item posts nothing, so the previous classification state stays visible.
   */
  private fun emitPhotoLibraryItemResults(item: PhotoLibraryItem?) {
    item?.let { photoLibraryItem ->
      // Results in descending order of confidence.
      mapSpeciesResults(getIdData(photoLibraryItem))
          .subscribeOn(Schedulers.io())
          .map<ClassificationState> {
            Timber.v("emitPhotoLibraryItemResults(): $photoLibraryItem")
            ClassificationState.Classified(it)
          }
          .onErrorReturn { ClassificationState.Error(it) }
          .subscribeBy(
              onError = { Timber.e(it) },
              onSuccess = { _classificationState.postValue(it) }
          )
          .addTo(disposables)
    }
  }

  /**
   * Fire-and-forget: failures are only logged as warnings.
   */
  fun reportNoMatches() {
    reportNoMatchesUseCase.reportNoMatches()
        .subscribeBy(onError = { Timber.w(it) })
        .addTo(disposables)
  }

  private fun observeFullResPictureDownload() {
    // Yields null, so nothing is watched, when there is no item or it has no itemId.
    fullResPictureDisposable?.dispose()

    fullResPictureDisposable = photoLibraryItem?.itemId?.let { id ->
      Timber.v("observePhotoLibraryItemUpdates(): $id")
      photoLibraryInteractor.getImportedItem(id)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeBy(
              onError = {
                Timber.e(it)
              },
              onSuccess = {
                photoLibraryItem = it
              }
          )
    }
  }

  /**
   * Turns the classification stored on the item into the same IdData shape that classify produces,
   * so both paths share mapSpeciesResults.
   */
  private fun getIdData(photoLibraryItem: PhotoLibraryItem) =
      photoLibraryItem.falkeId.items.map { item ->
        Timber.v("getSpeciesCodes(): ${item.bird.speciesCode} ${item.confidence}")
        IdData(item.bird.speciesCode, item.confidence)
      }

  override fun onCleared() {
    // The classifier is shut down before the subscriptions are disposed, including any
    // classification still running.
    classifyUseCase.shutdownClassifier()
    classifyDisposable?.dispose()
    fullResPictureDisposable?.dispose()
    disposables.clear()
    super.onCleared()
  }

  /**
   * The confidence defaults to 0 when none is given.
   */
  internal data class IdData(val speciesCode: String, val confidence: Float = 0f)
}
