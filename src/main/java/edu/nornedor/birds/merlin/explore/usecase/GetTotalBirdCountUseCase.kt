/*
 * Declares the contract for asynchronously counting the birds an explore query would list.
 */
package edu.nornedor.birds.merlin.explore.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

import io.reactivex.Single

interface GetTotalBirdCountUseCase {

    fun getTotalItemCount(settings: ExploreBirdsSettings, userName: String?): Single<Int>
}
