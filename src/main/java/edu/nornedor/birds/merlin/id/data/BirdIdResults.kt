/*
 * Pairs a list of birds with the identification parameters they go with.
 */
package edu.nornedor.birds.merlin.id.data

import com.labs.merlinbirdid.model.Bird

data class BirdIdResults(
    val birds: List<Bird>,
    val params: BirdIdParams
)
