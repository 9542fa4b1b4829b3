/*
 * Manifest items keyed by species hash, together with their locale and taxonomy version.
 */
package edu.nornedor.birds.merlin.content.common

data class SpeciesManifest(
        val items: Map<SpeciesHash, SpeciesManifestItem>,
        val locale: String,
        val taxonomyVersion: String
)
