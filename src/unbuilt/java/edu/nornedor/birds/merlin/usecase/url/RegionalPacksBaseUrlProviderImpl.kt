/*
 * Returns the regional packs base URL, switching to the test host whenever the test-server
 * preference is set.
 */
package edu.nornedor.birds.merlin.usecase.url

import com.labs.merlinbirdid.util.SharedPreferenceHelper

class RegionalPacksBaseUrlProviderImpl : RegionalPacksBaseUrlProvider {
    override fun getBaseUrl(): String {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            "https://test.content.example"
        } else {
            "https://content.example"
        }
    }
}
