/*
 * Deletes imported photos by passing their local media items on to the photo library repository.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import com.pelberio.comm.media.model.MediaItem
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.repository.PhotoLibraryRepository
import io.reactivex.Completable

internal class DeleteImportedPhotoUseCaseImpl(
        private val repository: PhotoLibraryRepository
) : DeleteImportedPhotoUseCase {

    /**
     * Items whose mediaItem is not a MediaItem.Local are silently dropped, and if none qualify the
     * repository still receives an empty list.
     */
    override fun delete(items: List<PhotoLibraryItem>) =
            repository.delete(items.mapNotNull { it.mediaItem as? MediaItem.Local })
}
