/*
 * Pairs a list of taxa with the taxonomy version string.
 */
package edu.nornedor.birds.ebird.api.taxonomy

data class Taxonomy(
        val taxa: List<Taxon>,
        val version: String
)
