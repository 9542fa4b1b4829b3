/*
 * One species group, with its display order and taxon-order ranges.
 */
package edu.nornedor.birds.ebird.api.taxonomy

data class Group(
        val groupName: String,
        val groupOrder: Int,
        val taxonOrderBounds: List<List<Double>>
)
