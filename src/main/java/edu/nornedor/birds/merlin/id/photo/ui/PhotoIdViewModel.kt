/*
 * Drives the photo identification screen by keeping one immutable PhotoId parameter object and
 * replacing it whenever the photo, Swarovski device, location, date, metadata or cropped image
 * changes. Every replacement is posted to observers through a single-shot live event. Setting a
 * location starts frequency data preparation, and classification waits on that work's status
 * stream before it runs the classifier on the current parameters. Results and failures reach the
 * screen through a separate status event. Rx subscriptions are held in fields or a composite and
 * disposed when the model is cleared.
 */
package edu.nornedor.birds.merlin.id.photo.ui

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.media.MediaStoreUtil
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.arch.SingleLiveEvent
import edu.nornedor.birds.merlin.frequency.usecase.FrequencyDataStatus
import edu.nornedor.birds.merlin.frequency.usecase.PrepareFrequencyDataUseCase
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import edu.nornedor.birds.merlin.id.data.SwarovskiDevice
import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCase
import edu.nornedor.birds.merlin.usecase.photoid.ClassifyPhotoUseCase
import edu.nornedor.birds.merlin.usecase.photoid.GetImageMetadataUseCase
import edu.nornedor.birds.merlin.usecase.photoid.SaveCroppedImageUseCase
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import timber.log.Timber

class PhotoIdViewModel(app: Application, private val saveCroppedImageUseCase: SaveCroppedImageUseCase, private val classifyPhotoUseCase: ClassifyPhotoUseCase, private val getMetadataUseCase: GetImageMetadataUseCase, private val idFlowLocationUseCase: SetIdFlowLocationUseCase, private val prepareFrequencyDataUseCase: PrepareFrequencyDataUseCase) : AndroidViewModel(app), DefaultLifecycleObserver {
    private val context: Context
        get() = getApplication()
    private var prepareFrequencyDataDisposable: Disposable? = null
    private var classifyDisposable: Disposable? = null
    private var localInfoDisposable: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * The observable delegate posts each new value, so every copy-and-assign in this class
     * notifies photoIdParams, even when nothing actually changed.
     */
    private var idParams: BirdIdParams.PhotoId by Delegates.observable(BirdIdParams.PhotoId()) { _, _, newValue -> _photoIdParams.postValue(newValue) }
    var orientationIndex = 0
    private val _photoIdParams = SingleLiveEvent<BirdIdParams.PhotoId>()
    val photoIdParams: LiveData<BirdIdParams.PhotoId> = _photoIdParams
    private val _idStatus = SingleLiveEvent<PhotoIdStatus>()
    val idStatus: LiveData<PhotoIdStatus>
        get() = _idStatus
    /**
     * A BehaviorSubject replays the latest status, so a classify request made after preparation
     * has finished still sees that status at once.
     */
    private val frequencyDataStatus = BehaviorSubject.create<FrequencyDataStatus>()
    val isShowPhotoIdOnboarding: Boolean
        get() = SharedPreferenceHelper.isShowPhotoIdOnBoarding(getApplication())

    /**
     * Re-posts the current parameters so an observer registered after earlier changes still gets
     * the latest value.
     */
    override fun onCreate(owner: LifecycleOwner) {
        Timber.v("onCreate()")
        _photoIdParams.postValue(idParams)
    }

    /**
     * Cancels any classification still pending, so only the latest request can post a result.
     */
    fun classifyPhoto() {
        classifyDisposable?.dispose()
        // Waits up to 10 seconds for usable frequency data before classifying
        classifyDisposable = frequencyDataStatus
                .doOnSubscribe { _idStatus.postValue(PhotoIdStatus.InProgress) }
                .filter {
                    Timber.v("classifyPhoto(): frequency data download status = ${it.javaClass.simpleName}")
                    // Other statuses are dropped, so the chain keeps waiting until a usable status
                    // arrives or the timeout fires.
                    it is FrequencyDataStatus.Ready || it is FrequencyDataStatus.NotApplicable
                }
                .timeout(10, TimeUnit.SECONDS)
                .doOnError(Timber::i)
                .onErrorReturnItem(FrequencyDataStatus.EMPTY)
                .take(1)
                .flatMapSingle { classifyPhotoUseCase.classify(idParams) }
                .doOnNext { Timber.v("classifyPhoto(): $it") }
                .doOnError(Timber::e)
                .subscribeBy(
                        onError = { _idStatus.postValue(PhotoIdStatus.Failed(it)) },
                        onNext = {
                            val id = idParams.copy()
                            _idStatus.postValue(PhotoIdStatus.Complete(it, id))
                        }
                )
    }

    fun startPhotoIdFlow(originalPhotoUri: Uri) {
        Timber.v("startPhotoIdFlow()")
        // Clearing swarovskiDevice makes sure a regular photo flow never inherits a device set by
        // an earlier Swarovski flow.
        idParams = idParams.copy(originalPhotoUri = originalPhotoUri, swarovskiDevice = null)
    }

    fun startSwarovskiDgFlow(originalPhotoUri: Uri? = null) {
        Timber.v("startSwarovskiDgFlow(): $originalPhotoUri")
        idParams = idParams.copy(originalPhotoUri = originalPhotoUri, swarovskiDevice = SwarovskiDevice.Dg)
    }

    fun clearFlows() {
        idParams = BirdIdParams.PhotoId()
    }

    fun setLocation(location: MerlinLocation?) {
        idParams = idParams.copy(location = location)
        storeLegacyIdFlowLocation(location)
        // Starting preparation here is what feeds frequencyDataStatus, which classifyPhoto waits
        // on.
        prepareFrequencyData(location)
    }

    fun setDate(date: LocalDate?) {
        idParams = idParams.copy(date = date)
    }

    fun clearLocationAndDate() {
        idParams = idParams.copy(location = null, date = null)
        // Frequency data is not reset here, so frequencyDataStatus keeps whatever status it last
        // received.
        storeLegacyIdFlowLocation(null)
    }

    private fun prepareFrequencyData(location: MerlinLocation?) {
        Timber.v("prepareFrequencyData(): $location")
        prepareFrequencyDataDisposable?.dispose()
        prepareFrequencyDataDisposable = prepareFrequencyDataUseCase.prepare(location)
                .subscribeBy(
                        onError = {
                            Timber.w(it, "prepareFrequencyData()")
                            frequencyDataStatus.onNext(FrequencyDataStatus.EMPTY)
                        },
                        onNext = {
                            Timber.v("prepareFrequencyData(): ${it.javaClass.simpleName}")
                            frequencyDataStatus.onNext(it)
                        })
    }

    private fun storeLegacyIdFlowLocation(location: MerlinLocation?) {
        idFlowLocationUseCase.setIdFlowLocation(location)
    }

    fun readMetadata() {
        Timber.v("readMetadata(): " + idParams.originalPhotoUri)
        // Both doOnSuccess steps run before onSuccess, so frequency preparation and the stored
        // location use the metadata location before idParams is replaced by the whole returned
        // object.
        getMetadataUseCase.getMetadata(idParams.copy())
                .doOnSuccess { prepareFrequencyData(it.location) }
                .doOnSuccess { storeLegacyIdFlowLocation(it.location) }
                .subscribeBy(
                        onSuccess = { idParams = it },
                        onError = { Timber.e(it) }
                )
                .addTo(disposables)
    }

    fun setCroppedImage(bitmap: Bitmap): Completable {
        // The save and the assignment only happen when the caller subscribes to the returned
        // Completable; map is used here for its side effect, and ignoreElement drops the resulting
        // Unit.
        return saveCroppedImageUseCase.save(bitmap)
                .map { idParams = idParams.copy(croppedPhotoUri = it) }
                .ignoreElement()
    }

    private fun createCameraPhotoFileName(): String {
        // Locale.US keeps the digits in the timestamp ASCII whatever the device locale is.
        return "MerlinPhotoID_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    }

    fun getCameraPhotoDestination(): Uri {
        // When MediaStore cannot create a Uri, Uri.EMPTY is returned instead of null, so callers
        // must check for it.
        return MediaStoreUtil.createImageUri(createCameraPhotoFileName(), context, false, null) ?: Uri.EMPTY
    }

    /**
     * Classification and frequency preparation keep running through a stop; only onCleared cancels
     * them.
     */
    override fun onStop(owner: LifecycleOwner) {
        localInfoDisposable?.dispose()
    }

    override fun onCleared() {
        Timber.v("onCleared()")
        prepareFrequencyDataDisposable?.dispose()
        classifyDisposable?.dispose()
        localInfoDisposable?.dispose()
        // clear disposes the members but leaves the composite usable, unlike dispose.
        disposables.clear()
        // Releases the classifier after the subscriptions that could call into it have been
        // disposed.
        classifyPhotoUseCase.shutdownClassifier()
        super.onCleared()
    }

    /**
     * InProgress is posted when classification is subscribed, and either Complete or Failed ends
     * that run.
     */
    sealed class PhotoIdStatus {
        object InProgress : PhotoIdStatus()
        data class Complete(val birds: List<Bird>, val params: BirdIdParams.PhotoId) : PhotoIdStatus()
        data class Failed(val error: Throwable? = null) : PhotoIdStatus()
    }

    companion object {
        const val JPG_MIME_TYPE = "image/jpeg"
    }

}
