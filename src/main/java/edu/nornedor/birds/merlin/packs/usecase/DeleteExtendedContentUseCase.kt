/*
 * Declares deleting a pack's extended content by packId, as a Completable.
 */
package edu.nornedor.birds.merlin.packs.usecase

import io.reactivex.Completable

interface DeleteExtendedContentUseCase {
  fun delete(packId: String): Completable
}
