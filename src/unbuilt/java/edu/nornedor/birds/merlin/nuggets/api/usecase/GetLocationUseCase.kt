/*
 * Declares a suspending current-location lookup with a nullable Location result, so callers must
 * handle null.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

import common.Location

interface GetLocationUseCase {

    suspend fun getCurrentLocation(): Location?
}
