/*
 * Holds the photo library screen's state for the UI. The chosen filter picks which interactor
 * stream is observed, and each emitted result is posted to the photos LiveData. Changes to the
 * library state pass through a synchronized observable delegate into libraryState. A batch delete
 * cancels the current photo stream and, once it finishes or fails, subscribes again for the
 * current filter. Photos load only after switchFilter is called or a batch delete ends, and
 * onCleared ends every subscription.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.labs.merlinbirdid.core.util.extensions.CustomDelegates
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.GetLibraryPhotosResult
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.PhotoLibraryFilter
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.PhotoLibraryState
import com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase.PhotoLibraryInteractor

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

class FalkePhotoLibraryViewModel(app: Application,
                                 private val photoLibraryInteractor: PhotoLibraryInteractor)
  : AndroidViewModel(app), DefaultLifecycleObserver {

  /**
   * Holds the one live photo stream. It is kept out of disposables so onStop does not cancel it,
   * and each switchDataSource call replaces it.
   */
  private var photosDisposable: Disposable? = null
  private val disposables = CompositeDisposable()

  // Every state change is posted to the library state LiveData
  private var state: PhotoLibraryState by CustomDelegates.synchronizedObservable(PhotoLibraryState()) { _, _, newValue ->
    _libState.postValue(newValue)
  }

  /**
   * Starts with the delegate's initial value, so observers get a state before any change is
   * posted.
   */
  private val _libState = MutableLiveData<PhotoLibraryState>().apply {
    value = state
  }
  val libraryState: LiveData<PhotoLibraryState>
    get() = _libState

  private val _photos = MutableLiveData<GetLibraryPhotosResult>()
  val photos: LiveData<GetLibraryPhotosResult>
    get() = _photos

  /**
   * Read once from the initial state; later changes to state do not update it.
   */
  var currentFilter: PhotoLibraryFilter = state.initialFilter
    private set

  /**
   * The filter is stored before reloading because switchDataSource reads currentFilter to pick the
   * stream.
   */
  fun switchFilter(filter: PhotoLibraryFilter) {
    Timber.v("switchFilter(): $filter")
    currentFilter = filter
    switchDataSource()
  }

  /**
   * Unlike deletePhotos, this does not reload the shown list afterwards, and the delete is dropped
   * if onStop clears disposables before it ends.
   */
  fun deleteSinglePhoto(item: PhotoLibraryItem): Disposable {
    return photoLibraryInteractor
        .delete(listOf(item))
        .doOnSubscribe {
          Timber.v("deleteSingle(): $item")
        }
        .subscribeBy(
            onError = {
              Timber.e(it)
            }
        ).addTo(disposables)
  }

  fun deletePhotos(items: List<PhotoLibraryItem>): Disposable {
    return photoLibraryInteractor
        .delete(items)
        .doOnSubscribe {
          Timber.v("deletePhotos(): $items")
          // Stops the old stream so it cannot post results while the delete runs; the onComplete
          // handler below starts it again.
          photosDisposable?.dispose()
        }
        .doOnError {
          Timber.w(it)
        }
        .onErrorComplete()
        .subscribeBy(
            onComplete = {
              switchDataSource()
            }
        ).addTo(disposables)
  }

  private fun switchDataSource() {
    Timber.v("switchDataSource(): $currentFilter")
    this.photosDisposable?.dispose()
    // The when is used as an expression, so each new PhotoLibraryFilter value needs a branch here.
    val photosSingle = when(currentFilter) {
      PhotoLibraryFilter.Imported -> {
        photoLibraryInteractor.getImportedPhotos()
      }
      PhotoLibraryFilter.NotImported -> {
        photoLibraryInteractor.getNonImportedPhotos()
      }
    }
    // postValue lets the stream emit on any thread; each result replaces the previous photos
    // value.
    photosDisposable = photosSingle.subscribeBy(
        onError = { Timber.e(it) },
        onComplete = { Timber.v("switchDataSource(): completed") },
        onNext = { res ->
          _photos.postValue(res)
        }
    )
  }

  fun getShareIntent(items: List<PhotoLibraryItem>): Intent {
    return Intent().apply {
      action = Intent.ACTION_SEND_MULTIPLE
      putParcelableArrayListExtra(Intent.EXTRA_STREAM,
          items.map { it.photoUri }.toCollection(ArrayList()))
      type = "image/jpeg"
    }
  }

  /**
   * Only in-flight deletes are cancelled here; the photo stream lives on until onCleared.
   */
  override fun onStop(owner: LifecycleOwner) {
    disposables.clear()
    super.onStop(owner)
  }

  override fun onCleared() {
    photosDisposable?.dispose()
    disposables.clear()
    super.onCleared()
  }
}
