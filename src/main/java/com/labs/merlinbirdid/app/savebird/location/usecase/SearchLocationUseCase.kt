/*
 * Runs a text location search through the core search use case and wraps each returned Address as
 * a LocationSearchResult. Each SightingLocation comes from SightingLocation.fromAddress, with
 * getFullAddressString supplying the label, and is copied with isSearchResult set to true. Errors
 * are logged and still propagated.
 */
package com.labs.merlinbirdid.app.savebird.location.usecase

import android.content.Context
import android.location.Address
import com.labs.merlinbirdid.app.savebird.location.model.LocationSearchResult
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCaseImpl
import io.reactivex.Single
import timber.log.Timber

class SearchLocationUseCase(
    context: Context,
) {

    private val getAddressesUseCase: SearchLocationsUseCase by lazy {
        SearchLocationsUseCaseImpl(
            context = context,
        )
    }

    fun search(query: String): Single<List<LocationSearchResult>> {
        Timber.v("search(): $query")
        return getAddressesUseCase.search(query)
            .map { addresses ->
                addresses.map { address ->
                    Timber.v("search(): mapping $address")
                    LocationSearchResult(
                        SightingLocation.fromAddress(address, ::getFullAddressString)
                            .copy(isSearchResult = true)
                    )
                }
            }
            .doOnError { Timber.w("search(): $it") }
    }

    /**
     * Joins the feature name, sub-locality, locality and country with ", " and drops null or blank
     * parts. For example, "Central Park", null, "New York" and "United States" give "Central Park,
     * New York, United States", and all-blank parts give an empty string.
     */
    fun getFullAddressString(address: Address): String {
        return mutableListOf(
            address.featureName,
            address.subLocality,
            address.locality,
            address.countryName,
        ).filter { string ->
            string != null && string.isNotBlank()
        }.joinToString(", ")
    }
}
