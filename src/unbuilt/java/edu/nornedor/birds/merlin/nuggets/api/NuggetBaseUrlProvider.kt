package edu.nornedor.birds.merlin.nuggets.api

/**
 * Provides Base API urls
 */
interface NuggetBaseUrlProvider {
  val baseUrl: String
  /**
   * Used as the Retrofit base URL for the nuggets API.
   */
  val aPIBaseUrl: String
}
