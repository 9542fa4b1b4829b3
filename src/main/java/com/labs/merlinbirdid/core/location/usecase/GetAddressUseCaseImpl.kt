/*
 * Reverse-geocodes a coordinate with the platform Geocoder inside an RxJava Maybe. It emits the
 * first returned address, completes empty when there is none, and errors when the lookup throws.
 * On API 33 and newer, the listener form of getFromLocation delivers results; older versions call
 * the blocking form directly. Either way, the work is subscribed on the io scheduler.
 */
package com.labs.merlinbirdid.core.location.usecase

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GetAddressUseCaseImpl(
    private val context: Context
) : GetAddressUseCase {
    private val geocoder: Geocoder by lazy { Geocoder(context) }

    override fun getAddress(coords: LatLng): Maybe<Address> {
        return Maybe.create<Address> { emitter ->
            Timber.v("getAddress(): $coords")
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    geocoder.getFromLocation(coords.latitude,
                        coords.longitude,
                        MAX_SEARCH_RESULTS) {
                        // The listener may fire after the subscriber has gone, so emission is
                        // skipped once the emitter is disposed.
                        if (!emitter.isDisposed) {
                            it.firstOrNull()?.let {
                                emitter.onSuccess(it)
                            } ?: emitter.onComplete()
                        }
                    }
                else {
                    val addresses =
                        geocoder.getFromLocation(coords.latitude, coords.longitude, MAX_SEARCH_RESULTS)
                    if (!emitter.isDisposed) {
                        // The blocking call may return null, hence the safe call before
                        // firstOrNull.
                        addresses?.firstOrNull()?.let {
                            emitter.onSuccess(it)
                        } ?: emitter.onComplete()
                    }
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        private const val MAX_SEARCH_RESULTS = 1
    }
}
