/*
 * Looks up addresses by place name with the platform Geocoder and wraps the lookup in a Single
 * that subscribes on the io scheduler. Each subscription runs one lookup of at most ten results.
 * On API 33 and above the answer arrives later through a listener, while below it the blocking
 * call returns it directly inside the emitter block.
 */
package com.labs.merlinbirdid.core.location.usecase

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SearchLocationsUseCaseImpl(
    private val context: Context
) : SearchLocationsUseCase {
    /**
     * Created on the first search, so on an io thread, and then reused by every later search of
     * this instance.
     */
    private val geocoder: Geocoder by lazy { Geocoder(context) }

    override fun search(query: String): Single<List<Address>> {
        return Single.create<List<Address>> { emitter ->
            Timber.v("search(): $query")
            try {
                // From API 33 the results arrive through a listener, as in GetAddressUseCaseImpl.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocationName(query, MAX_SEARCH_RESULTS, object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            // The isDisposed checks drop a result or error that arrives after the
                            // subscriber has gone.
                            if (!emitter.isDisposed) emitter.onSuccess(addresses)
                        }

                        override fun onError(errorMessage: String?) {
                            if (!emitter.isDisposed) emitter.onError(IllegalStateException(errorMessage))
                        }
                    })
                } else {
                    @Suppress("DEPRECATION")
                    val addresses = geocoder.getFromLocationName(query, MAX_SEARCH_RESULTS)
                    // The older call may return null, which becomes an empty list here.
                    if (!emitter.isDisposed) emitter.onSuccess(addresses.orEmpty())
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    private companion object {
        const val MAX_SEARCH_RESULTS = 10
    }
}
