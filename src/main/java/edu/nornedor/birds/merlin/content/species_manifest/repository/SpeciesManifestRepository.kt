package edu.nornedor.birds.merlin.content.species_manifest.repository

import edu.nornedor.birds.merlin.content.common.SpeciesManifest
import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem

import java.time.Instant

interface SpeciesManifestRepository {

    /**
     * Returns the content manifest item from the device database for the species identified
     * by the given species code.
     *
     * This manifest item contains data about content files for the specified species, specifically
     * information such as the remote file location, file size, MD5 checksum, and caption data.
     *
     * If no item is found for the given locale, its language code is tried next, then English.
     * If a manifest item for the specified species is still not found in the device database,
     * then null is returned.
     *
     * @param speciesCode   Species code for the species.
     * @param locale        Locale of the content manifest items to look up first.
     * @return The manifest item for the species if it found in the database, or null otherwise.
     */
    suspend fun getSpeciesManifestItem(speciesCode: String, locale: String): SpeciesManifestItem?

    /**
     * Persists the given content manifest to the species manifest repository.
     *
     * If [isOverwriteAll] is true, then the repository is cleared prior to performing any
     * manifest item saves, or in short: only items appearing in the given [manifest] will
     * exist in the repository.
     *
     * @param manifest          Content manifest to add to the repository.
     * @param isOverwriteAll    If true, clear the repository before saving the manifest. Only items
     *      in the manifest will exist in the repository.
     * @param lastUpdated       Last updated timestamp, or null to use the current time.
     */
    suspend fun saveSpeciesManifest(manifest: SpeciesManifest, isOverwriteAll: Boolean, lastUpdated: Instant? = null)

    /**
     * Returns the dateUpdated recorded by the last save for exactly this locale, or null if none
     * was saved. Unlike getSpeciesManifestItem, there is no language or English fallback here.
     */
    suspend fun getManifestLastUpdated(locale: String): Instant?

    suspend fun getManifestTaxonomyVersion(locale: String): String?
}
