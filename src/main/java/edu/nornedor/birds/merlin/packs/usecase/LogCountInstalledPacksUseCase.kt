/*
 * Reports the number of installed packs as a fire-and-forget Completable.
 */
package edu.nornedor.birds.merlin.packs.usecase

import io.reactivex.Completable

interface LogCountInstalledPacksUseCase {

  fun logCountInstalledPacks(): Completable
}
