package edu.nornedor.birds.merlin.nuggets.api

/**
 * Provides Base API urls
 */
interface NuggetBaseUrlProvider {
  fun getBaseUrl(): String
  /**
   * Used as the Retrofit base URL for the nuggets API.
   */
  fun getAPIBaseUrl(): String
}
