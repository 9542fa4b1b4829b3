package edu.nornedor.birds.merlin.content.usecase

import io.reactivex.Single

/**
 * Use case for getting a bird's image captions.
 */
interface GetImageCaptionsUseCase {

    /**
     * Retrieve image captions for a bird.
     *
     * @param speciesCode the bird's species code
     * @return mapping from a bird's images to their captions
     */
    fun getImageCaptions(speciesCode: String): Single<Map<String, String>>
}
