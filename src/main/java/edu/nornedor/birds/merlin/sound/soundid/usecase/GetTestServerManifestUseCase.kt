/*
 * Internal Single source of a sound ID manifest from the test server.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import edu.nornedor.birds.merlin.sound.soundid.SoundIdManifest

import io.reactivex.Single

internal interface GetTestServerManifestUseCase {
    fun getManifest(): Single<SoundIdManifest>
}
