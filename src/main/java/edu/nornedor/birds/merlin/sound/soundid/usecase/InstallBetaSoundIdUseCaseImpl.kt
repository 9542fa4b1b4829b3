/*
 * Installs beta sound id models by first deleting the beta install directory, then unzipping the
 * given archive into it; uninstall is the delete step alone. Both steps run on the IO scheduler,
 * and the unzip only starts after the deletion completes, so new files land in an emptied
 * directory.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import com.labs.merlinbirdid.core.util.UnzipUtil

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File

import timber.log.Timber

class InstallBetaSoundIdUseCaseImpl(
    private val getInstallLocationUseCase: GetBetaInstallLocationUseCase,
    private val removeBetaSoundIdUseCase: RemoveBetaSoundIdUseCase
) : InstallBetaSoundIdUseCase {

    /**
     * Resolved on the first unzip and kept for the life of this object.
     */
    private val dir: File by lazy {
        getInstallLocationUseCase.getDirectory()
    }

    override fun install(zipFilename: String): Completable {
        // If deletion fails, andThen never subscribes to the unzip and the error goes to the
        // caller.
        return uninstall()
            .andThen(internalInstall(zipFilename))
            .subscribeOn(Schedulers.io())
    }

    private fun internalInstall(zipFilename: String): Completable {
        // create defers the unzip until subscription, and the catch turns any unzip exception into
        // onError rather than letting it escape the emitter.
        return Completable.create { emitter ->
            Timber.v("internalInstall(): " + zipFilename)
            try {
                UnzipUtil.unzip(
                    zipFilename,
                    dir.absolutePath
                )
                // Skips signalling when the subscriber has already disposed.
                if (!emitter.isDisposed)
                    emitter.onComplete()
            } catch (e: Exception) {
                if (!emitter.isDisposed)
                    emitter.onError(e)
            }
        }
    }

    override fun uninstall(): Completable {
        return removeBetaSoundIdUseCase.delete()
            .subscribeOn(Schedulers.io())
    }
}
