/*
 * Orders photo library items newest first by their media item's dateTime, emitted as a Single.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

import io.reactivex.Single

interface SortByTimestampUseCase {
    fun sort(list: List<PhotoLibraryItem>): Single<List<PhotoLibraryItem>> {
        return Single.create { emitter ->
            val sorted = list.sortedByDescending { it.mediaItem?.dateTime }
            if (!emitter.isDisposed) {
                emitter.onSuccess(sorted)
            }
        }
    }
}
