/*
 * Declares a single synchronous getter that returns a base URL string.
 */
package edu.nornedor.birds.merlin.usecase.url

interface RegionalPacksBaseUrlProvider {
    fun getBaseUrl(): String
}
