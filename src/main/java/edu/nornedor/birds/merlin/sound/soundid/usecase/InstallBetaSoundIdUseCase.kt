package edu.nornedor.birds.merlin.sound.soundid.usecase

import io.reactivex.Completable

/**
 * Installs beta sound id models from a zip file and uninstalls them
 */
interface InstallBetaSoundIdUseCase {
    /**
     * Any installed models are removed before the zip is unpacked.
     */
    fun install(zipFilename: String): Completable
    fun uninstall(): Completable
}
