/*
 * Declares life list count lookups, for the current user or a named one.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import io.reactivex.Single

interface GetLifelistCountUseCase {
    fun getLifelistCount(): Single<Int>
    fun getLifelistCount(username: String): Single<Int>
}
