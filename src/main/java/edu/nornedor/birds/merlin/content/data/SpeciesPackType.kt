package edu.nornedor.birds.merlin.content.data

/**
 * The two sound packs a species can have: Lite (a few sounds, fetched for likely birds) and
 * Extended (all the species' sounds, fetched on request).
 */
sealed class SpeciesPackType {
    data object Lite : SpeciesPackType()
    data object Extended : SpeciesPackType()
}
