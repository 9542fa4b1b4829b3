/*
 * Implements the interactor by forwarding most calls straight to SoundLibraryRepository. Loading
 * all items is the exception: the file-system sync must complete before the repository query is
 * subscribed, so missing entries are pruned before the full list is emitted. Search requests skip
 * the sync.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import android.net.Uri
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsOptions
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsState
import com.labs.merlinbirdid.soundid.soundlibrary.data.SortOption
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.io.File

class SoundLibraryInteractorImpl(
    private val repository: SoundLibraryRepository,
    private val syncUseCase: SyncWithFileSystemUseCase
) : SoundLibraryInteractor {

    override fun getSortOption() = repository.getSortOption()

    override fun getSoundLibraryCount() = repository.getSoundLibraryCount()

    override fun getSoundLibraryItems(options: GetSoundLibraryItemsOptions): Observable<GetSoundLibraryItemsState> {
        val request = when (options) {
            is GetSoundLibraryItemsOptions.GetAll -> getAllSoundLibraryItems()
            is GetSoundLibraryItemsOptions.Search -> repository.getSoundLibraryItems(options)
        }

        // doOnSubscribe logs on each subscription rather than when this method is called, so every
        // re-subscription logs again.
        return request.doOnSubscribe { Timber.v("getSoundLibraryItems(): $options") }
    }

    /**
     * andThen subscribes the query only after sync completes, and if sync errors the query never
     * runs and the subscriber gets that error.
     */
    private fun getAllSoundLibraryItems(): Observable<GetSoundLibraryItemsState> =
        syncUseCase.sync().andThen(repository.getSoundLibraryItems(GetSoundLibraryItemsOptions.GetAll))

    override fun getSound(uri: Uri) = repository.getSound(uri)

    override fun addToSoundLibrary(soundLibraryItem: SoundLibraryItem) =
        repository.addToSoundLibrary(soundLibraryItem)

    override fun updateClassificationResults(soundLibraryItem: SoundLibraryItem) =
        repository.updateClassificationResults(soundLibraryItem)

    override fun setSpectrogramPath(entry: SoundLibraryItem, spectrogram: File) =
        repository.setSpectrogramPath(entry.copy(spectrogram = spectrogram))

    override fun update(soundLibraryItem: SoundLibraryItem) =
        repository.update(soundLibraryItem)

    override fun setPreferredSortOption(sortOption: SortOption) {
        repository.setPreferredSortOption(sortOption)
    }
}
