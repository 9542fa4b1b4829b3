/*
 * Returns the content API base URL, picking the test or the production host from the test-server
 * preference every time it is called.
 */
package edu.nornedor.birds.merlin.usecase.url

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider

class ContentApiUrlProviderImpl : ContentApiUrlProvider {
    override fun getBaseUrl(): String {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test.api.service.example")
        } else {
            WebApiHost.url("https://api.service.example")
        }
    }
}
