/*
 * Finds when the current user observed a species: the user's name keys a life-list lookup whose
 * observation date is emitted.
 */
package com.labs.merlinbirdid.usecase

import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import io.reactivex.Maybe

import java.util.Date

class GetObsDateUseCaseImpl(
    private val lifelistRepository: LifeListRepository,
    private val getUserUseCase: GetCurrentUserUseCase
) : GetObsDateUseCase {

    override fun getObsDate(speciesCode: String): Maybe<Date> {
        return getUserUseCase.getCurrentUser().map {
            // A missing username becomes an empty string rather than ending the chain.
            it.username ?: ""
        }.flatMap {
            lifelistRepository.findInLifeList(speciesCode, it)
        }.map {
            it.obsDt
        }
    }
}
