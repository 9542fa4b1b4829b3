/*
 * Exposes two base URL strings, one for nuggets and one for the API.
 */
package edu.nornedor.birds.merlin.nuggets.api.remote

interface NuggetBaseUrlProvider {

    /** URL of nuggets for the API */
    val baseUrl: String

    /** Base URL of the API */
    val APIBaseUrl: String
}
