/*
 * Declares the suspending call that fetches update manifest items for installed species codes
 * changed since a given instant.
 */
package edu.nornedor.birds.merlin.packs.data.updates.api

import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackManifestItem
import java.time.Instant

interface RegionPackUpdateApiClient {
	suspend fun getUpdates(
		speciesCodes: List<String>,
		lastUpdated: Instant
	) : List<RegionPackManifestItem>
}
