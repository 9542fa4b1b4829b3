/*
 * Declares cancelling a region pack's download by packId, as a Completable.
 */
package edu.nornedor.birds.merlin.packs.usecase

import io.reactivex.Completable

interface CancelRegionPackDownloadUseCase {
  fun cancel(packId: String): Completable
}
