/*
 * Wraps one Bird as an entry in previous/next species navigation.
 */
package edu.nornedor.birds.merlin.speciesnav

import com.labs.merlinbirdid.model.Bird

data class SpeciesNavItem(
    val bird: Bird
)
