package edu.nornedor.birds.merlin.sound.soundid.install

import io.reactivex.Completable

/**
 * Callers learn only success or error; uninstalling yields no value.
 */
interface UninstallSoundIdUseCase {
    /**
     * Requests that the SoundID components and data be uninstalled.
     *
     * The Completable will return upon completion of the uninstall or error.
     */
    fun uninstall(): Completable
}
