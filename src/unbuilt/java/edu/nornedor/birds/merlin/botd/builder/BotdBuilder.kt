/*
 * Declares how a bird-of-the-day entity is built from a species code, with an optional location
 * name.
 */
package edu.nornedor.birds.merlin.botd.builder

import edu.nornedor.birds.merlin.botd.BirdOfTheDay

interface BotdBuilder {

    /**
     * Builds [BirdOfTheDay] entity for the given [speciesCode].
     *
     * [locationName] can specify location name where the bird was seen.
     * If doesn't specify, the bird of the day will be built without location name.
     */
    suspend fun build(speciesCode: String, locationName: String? = null): BirdOfTheDay?

}
