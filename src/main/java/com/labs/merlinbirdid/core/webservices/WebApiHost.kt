package com.labs.merlinbirdid.core.webservices

/**
 * Points the app's web hosts at another server for runs and tests. When the system property
 * "webapi.url" is set (e.g. http://127.0.0.1:8380), a host URL keeps its path and query and goes to
 * that server instead; otherwise it is returned unchanged, so the code's own hosts stay the
 * defaults.
 */
object WebApiHost {

    const val PROPERTY = "webapi.url"

    /**
     * "https://api.example.org/v2/x?a=1" becomes "http://127.0.0.1:8380/v2/x?a=1" while the
     * property is http://127.0.0.1:8380.
     */
    @JvmStatic
    fun url(url: String): String {
        val override = System.getProperty(PROPERTY)
        if (override.isNullOrBlank()) return url
        val authorityStart = url.indexOf("://").takeIf { it >= 0 }?.plus(3) ?: return url
        val pathStart = url.indexOfAny(charArrayOf('/', '?'), authorityStart).takeIf { it >= 0 } ?: url.length
        return override.trimEnd('/') + url.substring(pathStart)
    }
}
