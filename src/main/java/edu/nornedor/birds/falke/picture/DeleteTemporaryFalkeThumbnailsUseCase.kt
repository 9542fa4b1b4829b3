/*
 * Contract for a Completable that deletes temporary thumbnails.
 */
package edu.nornedor.birds.falke.picture

import io.reactivex.Completable

interface DeleteTemporaryFalkeThumbnailsUseCase {
    fun deleteThumbnails(): Completable
}
