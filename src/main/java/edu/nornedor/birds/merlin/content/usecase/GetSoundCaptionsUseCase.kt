package edu.nornedor.birds.merlin.content.usecase

import io.reactivex.Single

/**
 * Use case for getting a bird's sound captions.
 */
interface GetSoundCaptionsUseCase {

    /**
     * Retrieve sound captions for a bird.
     *
     * @param speciesCode the bird's species code
     * @return mapping from a bird's sounds to their captions
     */
    fun getSoundCaptions(speciesCode: String): Single<Map<String, String>>
}
