/*
 * Delegates the save or update to LocationRepository, subscribing on the io scheduler so the write
 * stays off the caller's thread; errors pass through unchanged.
 */
package edu.nornedor.birds.merlin.location.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.repository.LocationRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class SaveLocationUseCaseImpl internal constructor(
	private val savedLocationsRepository: LocationRepository
) : SaveLocationUseCase {

	override fun saveOrUpdate(location: MerlinLocation): Completable {
		return savedLocationsRepository.saveOrUpdate(location).subscribeOn(Schedulers.io())
	}

}
