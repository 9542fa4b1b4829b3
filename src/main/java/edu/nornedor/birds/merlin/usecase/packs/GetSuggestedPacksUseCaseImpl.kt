/*
 * Suggests packs by pairing each available-packs response with the current location and
 * classifying the result. combineLatest re-evaluates whenever the packs stream emits, reusing the
 * single location value. An absent location is replaced by a sentinel, so the pair can still be
 * combined. Successful responses go through mapSuccessResponse, which sorts by size and keeps the
 * packs whose region polygon contains the location. The stream opens with Loading and turns any
 * error into one Error item, which ends it.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.google.maps.android.PolyUtil
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class GetSuggestedPacksUseCaseImpl(
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
    private val getAvailablePacksUseCase: GetAvailablePacksUseCase,
) : GetSuggestedPacksUseCase {

    private companion object {
        /**
         * Sentinel that replaces a missing location; mapSuccessResponse compares against it to
         * report LocationNotAvailable.
         */
        val UNAVAILABLE_LOCATION = MerlinLocation("unavailable")
    }

    override fun getSuggestedPacks(): Observable<PackSuggestion> {
        val availablePacks: Observable<GetAvailablePacksUseCase.Response> = getAvailablePacksUseCase.getAvailablePacks()
            .subscribeOn(Schedulers.io())
        val currentLocation: Observable<MerlinLocation> = getCurrentLocationUseCase.getCurrentLocation()
            .switchIfEmpty(Single.just(UNAVAILABLE_LOCATION))
            .toObservable()
            .subscribeOn(Schedulers.io())
        // combineLatest emits nothing until both sources have produced a value, so without
        // startWith below subscribers would see no state at first.
        return Observable.combineLatest(
            availablePacks,
            currentLocation,
            BiFunction { packsResponse, location ->
                when (packsResponse) {
                    is GetAvailablePacksUseCase.Response.Failure -> PackSuggestion.Error()
                    GetAvailablePacksUseCase.Response.Loading -> PackSuggestion.Loading
                    is GetAvailablePacksUseCase.Response.Success ->
                        mapSuccessResponse(packsResponse, location)
                }
            },
        )
            .doOnError {
                Timber.w(it)
            }
            .onErrorReturnItem(PackSuggestion.Error())
            .startWith(PackSuggestion.Loading)
            .subscribeOn(Schedulers.io())
    }

    private fun mapSuccessResponse(
        packsResponse: GetAvailablePacksUseCase.Response.Success,
        location: MerlinLocation
    ): PackSuggestion {
        val packs = packsResponse.packs
        val sortedPacks = packs.sortedBy { it.sizeUncompressed }
        // Example: packs sized 300, 100 and 200 sort to 100, 200, 300. If only the 300 pack's
        // polygon contains the location, the result is Ready([300]). If none contains it, the
        // result is NoNearbyPacks with all three.
        return if (sortedPacks.isNotEmpty()) {
            if (location == UNAVAILABLE_LOCATION) {
                PackSuggestion.LocationNotAvailable(sortedPacks)
            } else {
                val sortedNearbyPacks: List<PackDto> = sortedPacks.filterFor(location)
                if (sortedNearbyPacks.isEmpty()) {
                    PackSuggestion.NoNearbyPacks(sortedPacks)
                } else {
                    PackSuggestion.Ready(sortedNearbyPacks)
                }
            }
        } else {
            PackSuggestion.PacksNotAvailable
        }
    }

    private fun List<PackDto>.filterFor(location: MerlinLocation): List<PackDto> {
        return this.filter { it.isNearby(location) }
    }

    private fun PackDto.isNearby(location: MerlinLocation): Boolean {
        // A pack without a region polygon never counts as nearby.
        val polygon = regionPolygon ?: return false
        val latLng = location.toLatLng()
        // Passing true treats the polygon edges as geodesic lines instead of straight lines on the
        // map projection.
        return PolyUtil.containsLocation(latLng, polygon, true)
    }
}
