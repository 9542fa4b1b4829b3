/*
 * Contract for work done to ready a nugget for installation.
 */
package edu.nornedor.birds.merlin.nuggets.install.usecase

import io.reactivex.Completable

interface PreInstallUseCase {

    fun prepareToInstall(nuggetId: String): Completable
}
