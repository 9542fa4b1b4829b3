/*
 * Deletion is whatever ThumbnailRepository.deleteAll does. Its Completable is returned unchanged,
 * and this class adds no scheduler of its own.
 */
package edu.nornedor.birds.falke.picture

import edu.nornedor.birds.falke.picture.repository.ThumbnailRepository

import io.reactivex.Completable

class DeleteTemporaryFalkeThumbnailsUseCaseImpl(private val repository: ThumbnailRepository) :
    DeleteTemporaryFalkeThumbnailsUseCase {
    override fun deleteThumbnails(): Completable {
        return repository.deleteAll()
    }
}
