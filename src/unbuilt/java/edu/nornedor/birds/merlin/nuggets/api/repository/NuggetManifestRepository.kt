/*
 * Declares suspending storage for nugget manifest entries that are tagged with scope strings.
 * Whole manifests or single items are written, and scopes are attached or detached per id. Entries
 * are then read back by nugget id or species code, optionally narrowed to one scope.
 */
package edu.nornedor.birds.merlin.nuggets.api.repository

import edu.nornedor.birds.merlin.nuggets.api.data.NuggetManifestItem
import nuggetmodel.ManifestEntry
import nuggetmodel.NuggetManifest

interface NuggetManifestRepository {

    // Creation / Updates

    suspend fun replaceScopedManifest(manifest: NuggetManifest, scope: String)

    suspend fun saveNuggetManifest(manifest: NuggetManifest)

    suspend fun saveNuggetManifestItem(nuggetId: String, item: NuggetManifestItem)

    suspend fun saveNuggetManifestItemWithScope(
        nuggetId: String, item: NuggetManifestItem, scope: String
    )

    suspend fun addScope(nuggetId: String, scope: String)

    /**
     * Batch form of addScope, which applies the one scope to every id in the list.
     */
    suspend fun addScopes(nuggetIds: List<String>, scope: String)

    suspend fun removeScope(nuggetId: String, scope: String)


    // Look-ups

    suspend fun getScopesForNugget(nuggetId: String): List<String>

    /**
     * Returns null when there is no entry for the id. Writes take NuggetManifestItem, but every
     * look-up returns ManifestEntry.
     */
    suspend fun getByNuggetId(nuggetId: String): ManifestEntry?

    suspend fun getByNuggetIds(nuggetIds: List<String>): List<ManifestEntry>

    suspend fun getByNuggetIdsAndScope(
        nuggetIds: List<String>, scope: String
    ): List<ManifestEntry>

    suspend fun getBySpeciesCode(speciesCode: String): List<ManifestEntry>

    suspend fun getBySpeciesCodes(speciesCodes: List<String>): List<ManifestEntry>

    suspend fun getBySpeciesCodeAndScope(
        speciesCode: String, scope: String
    ): List<ManifestEntry>

    suspend fun getBySpeciesCodesAndScope(
        speciesCodes: List<String>, scope: String
    ): List<ManifestEntry>

    suspend fun getNuggetIdsByScope(scope: String): List<String>

    // Deletion

    suspend fun deleteByScope(scope: String)

    /**
     * Takes no scope, unlike deleteByScope.
     */
    suspend fun deleteAll()
}
