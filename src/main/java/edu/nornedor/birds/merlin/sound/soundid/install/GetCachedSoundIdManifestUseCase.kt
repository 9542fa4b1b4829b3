/*
 * Declares access to a locally kept manifest, which may be absent.
 */
package edu.nornedor.birds.merlin.sound.soundid.install

import io.reactivex.Maybe

interface GetCachedSoundIdManifestUseCase {
    fun getManifest(): Maybe<SoundIdManifest>
}
