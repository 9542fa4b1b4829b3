/*
 * Declares the single-method contract for loading fast-scroll data for the given explore settings
 * and optional user name.
 */
package edu.nornedor.birds.merlin.explore.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.ui.FastScroll

import io.reactivex.Single

interface GetFastScrollDataUseCase {

    fun getFastScrollData(settings: ExploreBirdsSettings,
                          userName: String?): Single<out FastScroll>
}
