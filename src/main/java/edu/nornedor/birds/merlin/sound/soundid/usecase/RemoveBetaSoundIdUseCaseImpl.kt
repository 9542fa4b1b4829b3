/*
 * Deletes the beta sound id install directory and everything in it, on the IO scheduler, each time
 * the returned Completable is subscribed.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.apache.commons.io.FileUtils

import timber.log.Timber

class RemoveBetaSoundIdUseCaseImpl(
    private val getInstallLocationUseCase: GetBetaInstallLocationUseCase
) : RemoveBetaSoundIdUseCase {

    private val dir: File by lazy {
        getInstallLocationUseCase.getDirectory()
    }

    override fun delete(): Completable {
        return Completable
            .fromAction {
                Timber.v("delete()")
                deleteFiles()
            }
            .subscribeOn(Schedulers.io())
    }

    private fun deleteFiles() {
        // Commons IO returns without error when the directory does not exist, so deleting with
        // nothing installed completes.
        FileUtils.deleteDirectory(dir)
    }
}
