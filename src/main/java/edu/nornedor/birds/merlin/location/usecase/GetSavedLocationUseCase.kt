/*
 * Declares looking up a saved location by name as a Maybe.
 */
package edu.nornedor.birds.merlin.location.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import io.reactivex.Maybe

interface GetSavedLocationUseCase {

	fun getSavedLocation(name: String): Maybe<MerlinLocation>

}
