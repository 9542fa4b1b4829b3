/*
 * Gives nuggets two base URLs, a content host and an API host. Both are chosen from the same
 * test-server preference, so they switch between test and production together.
 */
package edu.nornedor.birds.merlin.usecase.url

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.nuggets.api.NuggetBaseUrlProvider

class NuggetBaseUrlProviderImpl : NuggetBaseUrlProvider {
    override fun getBaseUrl(): String {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test.content.example")
        } else {
            WebApiHost.url("https://content.example")
        }
    }

    /**
     * These are the same two hosts the content API provider returns.
     */
    override fun getAPIBaseUrl(): String {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test.api.service.example")
        } else {
            WebApiHost.url("https://api.service.example")
        }
    }
}
