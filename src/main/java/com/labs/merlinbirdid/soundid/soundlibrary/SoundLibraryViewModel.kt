/*
 * Backs the sound library list. The search text and the stored sort option feed a
 * MediatorLiveData, whose value maps to either a search or a get-all request. switchMap then
 * replaces the item stream with a fresh one from the interactor on each emission. Adding, deleting
 * and sharing are returned as Completables or an Intent, which the caller must subscribe to or
 * start. As a lifecycle observer, onStart resets the search to empty unless tmpSearchStr holds
 * text.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsOptions
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsState
import com.labs.merlinbirdid.soundid.soundlibrary.data.SortOption
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.audio.conversion.GetAudioFileNameUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class SoundLibraryViewModel(
        private val libraryInteractor: SoundLibraryInteractor,
        private val deleteEntryUseCase: DeleteSoundLibraryItemUseCase,
        private val getFileNameUseCase: GetAudioFileNameUseCase,
        private val soundIdVersionUseCase: GetSoundIdVersionUseCase)
    : ViewModel(), DefaultLifecycleObserver {

    private val disposables = CompositeDisposable()

    /**
     * postValue sets the empty string later on the main thread, not during construction, so
     * searchTrigger.value is null until that post runs.
     */
    private val searchTrigger: MutableLiveData<String> = MutableLiveData<String>().apply {
        postValue("")
    }
    val searchText: LiveData<String>

    /**
     * Only read in onStart here. Non-blank text skips the reset there.
     */
    var tmpSearchStr: String = ""

    init {
        // The identity map exposes searchTrigger to callers only as read-only LiveData.
        searchText = searchTrigger.map { value -> value }
    }

    /**
     * Keeps only the latest sort option under backpressure. toLiveData subscribes only while the
     * LiveData has an active observer.
     */
    val sortOption: LiveData<SortOption> =
            libraryInteractor.getSortOption()
                            .toFlowable(BackpressureStrategy.LATEST).toLiveData()

    // Re-emits the current search text whenever the sort option or the search text changes
    private val mediator: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        // Repeats of the same sort option are dropped, so an unchanged sort does not rerun the
        // query.
        val sortOptionDistinct = sortOption.distinctUntilChanged()
        addSource(sortOptionDistinct) {
            Timber.v("mediator received $it")
            // Re-sends the current search text so the list reloads under the new sort. The value
            // can be null before the initial post lands, and the blank check below treats null as
            // get-all.
            value = searchTrigger.value
        }

        addSource(searchTrigger) {
            Timber.v("mediator received [$it]")
            value = it
        }

    }

    /**
     * switchMap drops the previous request's LiveData whenever new options arrive, so only the
     * latest query's results reach observers.
     */
    val soundLibraryItems: LiveData<GetSoundLibraryItemsState> = mediator.map {
        Timber.v("mediator emitted [$it]")
        // Null or blank text gives GetAll. Other text gives a Search that carries the
        // scientific-name preference, read at each emission. The !! runs only after isNotBlank
        // returned true, which needs a non-null string.
        if (StringUtils.isNotBlank(it)) {
            GetSoundLibraryItemsOptions.Search(it!!, isScientificNameEnabled())
        } else {
            GetSoundLibraryItemsOptions.GetAll
        }
    }.switchMap { options: GetSoundLibraryItemsOptions ->
        libraryInteractor.getSoundLibraryItems(options)
                        .toFlowable(BackpressureStrategy.LATEST).toLiveData()
    }

    override fun onStart(owner: LifecycleOwner) {
        Timber.v("onStart(): $tmpSearchStr")
        if (tmpSearchStr.isBlank()) {
            // search(null) becomes an empty string, which clears any filter.
            search(null)
        }
    }

    private fun isScientificNameEnabled(): Boolean =
            SharedPreferenceHelper.getDisplayScientificNameFlag()

    fun addRecordingToSoundLibrary(soundLibraryItem: SoundLibraryItem): Completable {

        // Copies the current model version into the item. If the lookup fails, the error is logged
        // and the unchanged item is saved, so a failed lookup does not stop the add.
        return soundIdVersionUseCase.getSoundIdVersion()
                .map {
                    soundLibraryItem.copy(soundIdModelVersion = it)
                }
                .doOnError { e ->
                    Timber.w(e)
                }
                .onErrorReturnItem(soundLibraryItem)
                .flatMapCompletable { item ->
                    libraryInteractor.addToSoundLibrary(item)
                }
    }

    fun getFileName(uri: Uri): String? {
        return getFileNameUseCase.getFileName(uri)
    }

    fun delete(items: List<SoundLibraryItem>): Completable {
        // An empty list completes at once. Otherwise each item is deleted on the io scheduler, and
        // the returned Completable fails if any single delete fails.
        return Observable.fromIterable(items)
                .doOnNext {
                    Timber.v("delete(): ${it.name}")
                }
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { item -> deleteEntryUseCase.delete(item) }
    }

    fun search(query: String?) {
        Timber.v("search(): $query")
        // Trims the query and turns null into an empty string; for example, "  owl " becomes
        // "owl". postValue lets callers use this from any thread.
        searchTrigger.postValue(StringUtils.defaultString(StringUtils.trim(query)))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun getShareIntent(items: List<SoundLibraryItem>): Intent {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            val uriList = items.map { it.uri }
            // Sends every item URI in one intent under a generic audio type, with the URIs carried
            // in EXTRA_STREAM.
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uriList))
            type = "audio/*"
        }


        return shareIntent
    }

    fun setPreferredSortOption(sortOption: SortOption) {
        // The list reflects the new choice only when the interactor's sort stream emits it through
        // sortOption, which the mediator watches.
        libraryInteractor.setPreferredSortOption(sortOption)
    }

}
