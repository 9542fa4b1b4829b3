package edu.nornedor.birds.merlin.packs.data.updates

import edu.nornedor.birds.merlin.packs.data.RegionPack
import java.time.Instant

/**
 * A repository providing access to region pack content.
 */
interface RegionPackUpdateRepository {
    /**
     * Get updates to region packs.
     *
     * @param speciesCodes The species codes of region packs currently installed that may be updated.
     * @param lastUpdated The instant in time at which the user last retrieved updates to packs.
     *
     * @return A list of region packs which should be updated.
     */
    suspend fun getUpdates(
        speciesCodes: List<String>,
        lastUpdated: Instant
    ) : List<RegionPack>
}
