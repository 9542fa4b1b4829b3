package edu.nornedor.birds.ebird.api.checklists

/** Response to the bird sightings web request. */
internal data class BirdSightingsResponse(val sightings: List<Sighting>) {

    /**
     * Each sighting is represented here by its species code alone.
     */
    internal data class Sighting(val speciesCode: String)
}
