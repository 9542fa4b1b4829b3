/*
 * Retrofit definition of the GET request for regional pack updates, sending installed species
 * codes and the last-updated instant as query parameters.
 */
package edu.nornedor.birds.merlin.packs.data.updates.api

import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackManifestItem
import retrofit2.http.GET
import retrofit2.http.Query
import java.time.Instant

interface RegionPackUpdateWebService {
	@GET("/v1.2/regional-packs")
	suspend fun getUpdates(
		@Query("installedPacks") speciesCodes: String, @Query("lastUpdated") lastUpdated: Instant
	): List<RegionPackManifestItem>
}
