/*
 * Declares a suspending lookup of the current location, which may be null.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

interface GetLocationUseCase {

    suspend fun getCurrentLocation(): MerlinLocation?
}
