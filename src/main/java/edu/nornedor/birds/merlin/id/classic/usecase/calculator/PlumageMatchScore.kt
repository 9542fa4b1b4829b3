/*
 * Carries the best plumage's product score and its formatted description id.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

data class PlumageMatchScore(
    val highestPms: Float,
    val highDescId: String,
)
