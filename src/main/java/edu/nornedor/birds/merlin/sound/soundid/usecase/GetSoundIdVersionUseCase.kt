/*
 * Emits the sound ID model version currently in effect, once.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import io.reactivex.Single

interface GetSoundIdVersionUseCase {
    fun getSoundIdVersion(): Single<Int>
}
