/*
 * Declares one suspending call that fetches the nugget manifest for a location and Unix time.
 */
package edu.nornedor.birds.merlin.nuggets.api

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest

interface NuggetsApiClient {
  suspend fun getNuggetsManifest(location: MerlinLocation, unixTimestamp: Long): NuggetManifest
}
