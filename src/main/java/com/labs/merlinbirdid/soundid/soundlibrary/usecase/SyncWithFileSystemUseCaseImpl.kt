/*
 * Prunes library entries whose content no longer exists. Each stored Uri is queried through the
 * ContentResolver, and those yielding no row are deleted. All deletes are merged into one
 * Completable subscribed on the io scheduler.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SyncWithFileSystemUseCaseImpl(
    private val context: Context,
    private val repository: SoundLibraryRepository
) : SyncWithFileSystemUseCase {

    override fun sync(): Completable =
        repository.getItemsUri()
            .flattenAsObservable { uriList -> uriList }
            .filter { uri -> isDeleted(uri) }
            .flatMapCompletable { uri -> remove(uri) }
            .subscribeOn(Schedulers.io())

    /**
     * A null cursor also counts as deleted, so a Uri that cannot be queried is removed.
     */
    private fun isDeleted(uri: Uri): Boolean =
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            !cursor.moveToNext()
        } ?: true

    private fun remove(uri: Uri): Completable {
        // The log runs when the delete Completable is created, before it is subscribed or has
        // finished.
        return repository.delete(uri)
            .also { Timber.v("remove(): removed $uri from the library") }
    }
}
