/*
 * Declares a single read-only base URL that implementations must supply.
 */
package edu.nornedor.birds.obsdeck.api.remote

/**
 * Provider of the base url for the ObsDeck API.
 */
interface ObsDeckApiUrlProvider {

    val baseUrl: String
}
