/*
 * Contract for turning a stored BirdData row into a displayable BirdItem, with the explore
 * settings and optional user name passed in Params.
 */
package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.persistence.room.model.BirdData
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import io.reactivex.Single

interface BirdItemMapper {
    fun from(birdData: BirdData, params: Params): Single<BirdItem>

    data class Params(
        val settings: ExploreBirdsSettings,
        val userName: String? = null
    )
}
