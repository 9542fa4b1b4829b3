/*
 * Supplies the base URL that the places Retrofit instance is built against.
 */
package edu.nornedor.birds.merlin.places.api.config

interface PlacesApiUrlProvider {
    val baseUrl: String
}
