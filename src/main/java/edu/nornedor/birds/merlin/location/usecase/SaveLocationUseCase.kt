/*
 * Declares saving or updating a location, returning a Completable for the write.
 */
package edu.nornedor.birds.merlin.location.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import io.reactivex.Completable

interface SaveLocationUseCase {

	fun saveOrUpdate(location: MerlinLocation): Completable
}
