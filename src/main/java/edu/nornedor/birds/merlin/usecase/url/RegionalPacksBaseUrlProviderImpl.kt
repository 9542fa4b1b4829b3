/*
 * Returns the regional packs base URL, switching to the test host whenever the test-server
 * preference is set.
 */
package edu.nornedor.birds.merlin.usecase.url

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.util.SharedPreferenceHelper

class RegionalPacksBaseUrlProviderImpl : RegionalPacksBaseUrlProvider {
    override fun getBaseUrl(): String {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test.content.example")
        } else {
            WebApiHost.url("https://content.example")
        }
    }
}
