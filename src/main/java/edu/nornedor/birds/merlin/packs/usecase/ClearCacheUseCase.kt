/*
 * Declares clearing a cache as a Completable that signals only completion or error.
 */
package edu.nornedor.birds.merlin.packs.usecase

import io.reactivex.Completable

interface ClearCacheUseCase {
  fun clear(): Completable
}
