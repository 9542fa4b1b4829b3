/*
 * Deletes each sound library item that the repository reports as unsaved. It fetches the list,
 * then runs the delete use case on each item in turn, with subscription moved to the io scheduler.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ClearUnsavedLibraryItemsImpl(
    private val soundLibraryRepository: SoundLibraryRepository,
    private val deleteSoundLibraryItemUseCase: DeleteSoundLibraryItemUseCase
) : ClearUnsavedLibraryItems {

    override fun clear(): Completable {
        return soundLibraryRepository.getUnsavedSoundLibraryItems()
            .flatMapCompletable { unsavedItems ->
                Timber.v("clear() clearing ${unsavedItems.size} unsaved items")
                // concat runs the deletions one after another and stops at the first error. An
                // empty list completes at once.
                Completable.concat(
                    unsavedItems.map { item ->
                        deleteSoundLibraryItemUseCase.delete(item)
                    }
                )
            }
            .subscribeOn(Schedulers.io())
    }
}
