package edu.nornedor.birds.merlin.content

/**
 * Provides the base URL location for downloading content assets (sound files, etc.) from the Content
 * API server.
 */
interface ContentBaseUrlProvider {

    /**
     * Implementations decide the URL's exact form, such as whether it ends with a slash.
     */
    fun getBaseUrl(): String
}
