package edu.nornedor.birds.photoid.usecase

/**
 * a use case for getting PhotoID version
 */
interface GetPhotoIdVersionUseCase {

    /**
     * get the PhotoID version
     *
     * @return version
     */
    fun getPhotoIdVersion(): Int
}
