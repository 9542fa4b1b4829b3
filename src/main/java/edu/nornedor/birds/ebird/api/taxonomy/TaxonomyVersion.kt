/*
 * Describes one taxonomy authority version and whether it is the latest.
 */
package edu.nornedor.birds.ebird.api.taxonomy

data class TaxonomyVersion(
        val authorityVer: String,
        val latest: Boolean

)
