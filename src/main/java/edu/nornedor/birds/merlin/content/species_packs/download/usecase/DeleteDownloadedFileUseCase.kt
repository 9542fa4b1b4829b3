/*
 * Declares removal of a downloaded file identified by a Uri.
 */
package edu.nornedor.birds.merlin.content.species_packs.download.usecase

import android.net.Uri

import io.reactivex.Completable

interface DeleteDownloadedFileUseCase {

  fun delete(uri: Uri): Completable
}
