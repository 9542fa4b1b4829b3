/*
 * Implements the update repository by asking the API client for manifest items for the given
 * species codes and time, then converting them into region packs with toRegionPacks; it holds no
 * state.
 */
package edu.nornedor.birds.merlin.packs.data.updates

import edu.nornedor.birds.merlin.packs.data.RegionPack
import edu.nornedor.birds.merlin.packs.data.manifest.download.toRegionPacks
import edu.nornedor.birds.merlin.packs.data.updates.api.RegionPackUpdateApiClient
import java.time.Instant

class RegionPackUpdateRepositoryImpl(private val client: RegionPackUpdateApiClient) : RegionPackUpdateRepository {
	override suspend fun getUpdates(speciesCodes: List<String>, lastUpdated: Instant): List<RegionPack> {
		return client.getUpdates(speciesCodes, lastUpdated).toRegionPacks()
	}
}
