/*
 * Declares an asynchronous lookup that produces a single system-state value.
 */
package edu.nornedor.birds.merlin.sound.soundid.install

import io.reactivex.Single

interface GetSoundIdSystemStateUseCase {
    fun getSoundIdSystemState(): Single<SoundIdSystemState>
}
