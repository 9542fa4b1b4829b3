/*
 * Returns the places API base URL. It re-reads the test-server preference on every call to choose
 * between the test and production hosts.
 */
package edu.nornedor.birds.merlin.usecase.url

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.places.api.config.PlacesApiUrlProvider

class PlacesApiUrlProviderImpl : PlacesApiUrlProvider {
    override val baseUrl: String get() {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test.api.service.example")
        } else {
            WebApiHost.url("https://api.service.example")
        }
    }
}
