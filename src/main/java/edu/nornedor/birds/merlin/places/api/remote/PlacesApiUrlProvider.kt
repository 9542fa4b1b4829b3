/*
 * Exposes a single base URL string for the places remote API.
 */
package edu.nornedor.birds.merlin.places.api.remote

interface PlacesApiUrlProvider {

    val baseUrl: String
}
