/*
 * Serializable routes for location selection: a list, or a map with an optional start point,
 * optional title and a zoom flag.
 */
package edu.nornedor.birds.merlin.location.compose

import kotlinx.serialization.Serializable

@Serializable
sealed class SelectLocationDestination {
  @Serializable
  data object List : SelectLocationDestination()

  @Serializable
  data class Map(
    val initialLatitude: Double?,
    val initialLongitude: Double?,
    val title: String? = null,
    val zoomToInitialLocation: Boolean,
  ) : SelectLocationDestination()
}
