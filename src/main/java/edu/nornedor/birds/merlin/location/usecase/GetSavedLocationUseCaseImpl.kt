/*
 * Looks up a saved location by name through LocationRepository and rebuilds it as a MerlinLocation
 * on the io scheduler; any error completes the Maybe empty.
 */
package edu.nornedor.birds.merlin.location.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.repository.LocationRepository
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class GetSavedLocationUseCaseImpl internal constructor(
	private val savedLocationsRepository: LocationRepository
) : GetSavedLocationUseCase {

	override fun getSavedLocation(name: String): Maybe<MerlinLocation> {
		return savedLocationsRepository.rxGetSavedLocation(name)
			.flatMapMaybe {
				// Keeps the requested name, not one from the stored record.
				val merlinLocation = MerlinLocation(name, it.latitude, it.longitude)
				Maybe.just(merlinLocation)
			}
			.onErrorComplete()
			.subscribeOn(Schedulers.io())
	}

}
