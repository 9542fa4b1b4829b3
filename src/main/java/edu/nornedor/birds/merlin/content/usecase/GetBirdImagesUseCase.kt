package edu.nornedor.birds.merlin.content.usecase

import edu.nornedor.birds.merlin.content.data.BirdImage

import io.reactivex.Single

/**
 * Use case for getting a bird's images.
 */
interface GetBirdImagesUseCase {

    /**
     * Retrieve images for a bird.
     *
     * @param speciesCode the bird's species code
     * @return the bird's images
     */
    fun getImages(speciesCode: String): Single<List<BirdImage>>
}
