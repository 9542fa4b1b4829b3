/*
 * Declares a one-shot count of the packs the repository holds.
 */
package edu.nornedor.birds.merlin.usecase.packs

import io.reactivex.Single

interface GetNumPacksInstalledUseCase {
    fun getNumPacksInstalled(): Single<Int>
}
