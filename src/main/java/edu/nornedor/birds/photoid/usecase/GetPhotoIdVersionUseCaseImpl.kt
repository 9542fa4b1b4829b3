/*
 * Returns the shared PhotoID version constant through the use-case interface.
 */
package edu.nornedor.birds.photoid.usecase

import edu.nornedor.birds.photoid.PHOTO_ID_VERSION

class GetPhotoIdVersionUseCaseImpl : GetPhotoIdVersionUseCase {
    override fun getPhotoIdVersion(): Int {
        return PHOTO_ID_VERSION
    }
}
