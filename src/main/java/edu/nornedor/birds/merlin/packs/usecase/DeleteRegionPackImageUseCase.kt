/*
 * Declares deleting a region pack's image by packId, as a Completable.
 */
package edu.nornedor.birds.merlin.packs.usecase

import io.reactivex.Completable

interface DeleteRegionPackImageUseCase {
  fun delete(packId: String): Completable
}
