/*
 * Declares photo library access as reactive streams: three Observable queries (all, imported and
 * non-imported photos), a lookup of one imported item, and a Completable deletion of a list of
 * items.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase

import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.GetLibraryPhotosResult

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItemId

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

interface PhotoLibraryInteractor {
    companion object {
        const val THUMBNAIL_COUNT_LIMIT = 10
    }

    fun getAllPhotos(): Observable<GetLibraryPhotosResult>

    fun getImportedPhotos(): Observable<GetLibraryPhotosResult>

    /**
     * Returns a Maybe, so callers must handle completion without an item as well as success and
     * error.
     */
    fun getImportedItem(itemId: PhotoLibraryItemId): Maybe<PhotoLibraryItem>

    fun getNonImportedPhotos(): Observable<GetLibraryPhotosResult>

    fun delete(items: List<PhotoLibraryItem>): Completable
}
