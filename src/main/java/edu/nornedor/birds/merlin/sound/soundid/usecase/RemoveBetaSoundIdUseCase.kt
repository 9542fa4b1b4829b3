package edu.nornedor.birds.merlin.sound.soundid.usecase

import io.reactivex.Completable

/**
 * Removes installed beta sound id models
 */
interface RemoveBetaSoundIdUseCase {
    /**
     * deletes the installed beta sound id models
     */
    fun delete(): Completable
}
