/*
 * Declares deleting a region pack by packId, reported through a Completable.
 */
package edu.nornedor.birds.merlin.packs.usecase

import io.reactivex.Completable

interface DeleteRegionPackUseCase {
  fun delete(packId: String): Completable
}
