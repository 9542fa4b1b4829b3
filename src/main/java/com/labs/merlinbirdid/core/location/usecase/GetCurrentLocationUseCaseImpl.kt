/*
 * Combines a repository position fix with a reverse-geocoded address into a MerlinLocation.
 * getCurrentPosition only maps the repository result. getCurrentLocation chains that result into
 * addAddress under a shared six-second budget, so the address lookup only gets the time the fix
 * left over. Errors and the overall timeout do not surface as errors: the chain completes empty
 * instead.
 */
package com.labs.merlinbirdid.core.location.usecase

import androidx.annotation.VisibleForTesting
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepository
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class GetCurrentLocationUseCaseImpl(
    private val currentLocationRepository: CurrentLocationRepository,
    private val getAddressUseCase: GetAddressUseCase
) : GetCurrentLocationUseCase {
    override fun getCurrentPosition(): Maybe<MerlinLocation> {
        return currentLocationRepository.getCurrentLocation()
            .map {
                Timber.v("getCurrentLocation(): $it")
                MerlinLocation.fromLocation(it)
            }
    }

    override fun getCurrentLocation(addressRequired: Boolean): Maybe<MerlinLocation> {
        // When addressRequired is true, a location without an address is dropped; otherwise it is
        // emitted without one.
        val handleNoAddress: (MerlinLocation) -> Maybe<MerlinLocation> =
            { if (addressRequired) Maybe.empty() else Maybe.just(it) }
        // This is captured when the method is called, not at subscription, so any delay before
        // subscribing also counts against the budget.
        val start = System.currentTimeMillis()
        return getCurrentPosition()
            .flatMap { location ->
                Timber.v("getCurrentLocation(): finding address for $location")
                // The address lookup gets what is left of the overall budget. For example, a 2.5 s
                // position fix is rounded up to 3 s, leaving 6 - 3 = 3 s.
                val timeRemaining =
                    (TIMEOUT_SECONDS - (System.currentTimeMillis() - start + 999) / 1000).coerceAtLeast(0)
                addAddress(location, timeRemaining)
                    .switchIfEmpty(handleNoAddress(location))
            }
            .doOnError { Timber.w(it, "getCurrentLocation(): $it") }
            .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS, Maybe.empty())
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    // Set a short timeout for the address components
    // to bail out and return what we have
    @VisibleForTesting
    internal fun addAddress(location: MerlinLocation, timeoutSec: Long): Maybe<MerlinLocation> =
        getAddressUseCase.getAddress(location.toLatLng())
            .map { location.withAddress(it) }
            .timeout(timeoutSec.coerceAtLeast(0), TimeUnit.SECONDS)
            .doOnError { Timber.w(it, "addAddress()") }
            .onErrorComplete()

    private companion object {
        // This is the upper bound in seconds for the position fix and the address lookup together.
        private const val TIMEOUT_SECONDS = 6L
    }
}
