package edu.nornedor.birds.merlin.content.api

/**
 * Provides the base URL location for downloading content assets (sound files, etc.) from the Content
 * API server.
 */
interface ContentApiUrlProvider {

    /**
     * Same contract as ContentBaseUrlProvider.getBaseUrl, but the two interfaces share no type.
     */
    fun getBaseUrl(): String
}
