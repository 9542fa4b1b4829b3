/*
 * Declares suspending storage operations for manifest entries: saving a whole manifest, looking
 * entries up by id or species code, and clearing everything.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.repository

import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest
import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO

interface NuggetManifestRepository {

  suspend fun saveNuggetManifest(manifest: NuggetManifest)

  /**
   * Returns null when no entry has this id.
   */
  suspend fun getByNuggetId(nuggetId: String): NuggetManifestItemVO?

  suspend fun getByNuggetIds(nuggetIds: List<String>): List<NuggetManifestItemVO>

  suspend fun getBySpeciesCode(speciesCode: String): List<NuggetManifestItemVO>

  suspend fun getBySpeciesCodes(speciesCodes: List<String>): List<NuggetManifestItemVO>

  suspend fun deleteAll()

}
