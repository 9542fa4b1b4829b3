package edu.nornedor.birds.merlin.sound.soundid.usecase

import edu.nornedor.birds.merlin.sound.soundid.SoundIdManifest

import io.reactivex.Single

interface GetBundledManifestUseCase {
    /**
     * Emits exactly one manifest or an error.
     */
    fun getManifest(): Single<SoundIdManifest>
}
