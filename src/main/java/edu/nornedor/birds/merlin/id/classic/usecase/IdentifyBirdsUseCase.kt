/*
 * Declares the contract for classic bird identification, which asynchronously turns query
 * parameters into candidate birds.
 */
package edu.nornedor.birds.merlin.id.classic.usecase

import com.labs.merlinbirdid.model.Bird

import edu.nornedor.birds.merlin.id.data.BirdIdParams

import io.reactivex.Single

interface IdentifyBirdsUseCase {
    fun identify(classicIdParams: BirdIdParams.Classic): Single<List<Bird>>
}
