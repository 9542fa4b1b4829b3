/*
 * Contract for removing a downloaded file by its URI, as a Completable.
 */
package edu.nornedor.birds.merlin.nuggets.download.usecase

import android.net.Uri

import io.reactivex.Completable

interface DeleteDownloadedFileUseCase {

    fun delete(uri: Uri): Completable
}
