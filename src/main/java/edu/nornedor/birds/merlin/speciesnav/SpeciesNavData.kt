/*
 * Neighbours of a species in the navigation list; null where none exists.
 */
package edu.nornedor.birds.merlin.speciesnav

data class SpeciesNavData(
    val previous: SpeciesNavItem? = null,
    val next: SpeciesNavItem? = null
)
