/*
 * Forwards the remote thumbnail count straight from the repository, adding no scheduling, mapping
 * or error handling of its own.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import edu.nornedor.birds.falke.photolibrary.repository.PhotoLibraryRepository
import io.reactivex.Observable

class GetNumberRemoteThumbnailsUseCaseImpl(
    private val repository: PhotoLibraryRepository
) : GetNumberRemoteThumbnailsUseCase {

    override fun getNumberRemoteThumbnails(): Observable<Int> = repository.getNumberRemoteThumbnails()
}
