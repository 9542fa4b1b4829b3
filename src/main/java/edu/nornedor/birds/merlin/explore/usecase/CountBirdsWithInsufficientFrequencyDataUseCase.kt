/*
 * Contract for counting species without enough frequency data under given explore settings and
 * user.
 */
package edu.nornedor.birds.merlin.explore.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import io.reactivex.Single

interface CountBirdsWithInsufficientFrequencyDataUseCase {
    fun getCount(settings: ExploreBirdsSettings, userName: String?): Single<Int>
}
