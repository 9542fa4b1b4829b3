/*
 * Returns the content base URL, choosing the test or the production host from the test-server
 * preference on each call.
 */
package edu.nornedor.birds.merlin.usecase.url

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.content.ContentBaseUrlProvider

class ContentBaseUrlProviderImpl : ContentBaseUrlProvider {
    override fun getBaseUrl(): String {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test.content.example")
        } else {
            WebApiHost.url("https://content.example")
        }
    }
}
