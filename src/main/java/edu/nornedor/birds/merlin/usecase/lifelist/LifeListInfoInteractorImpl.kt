/*
 * Both public calls share one lookup: fetch the current user, take their username, or an empty
 * string when it is null, and ask the repository for that species' entry. getLifeListInfo copies
 * the model's three fields into the DTO and completes empty when there is no user or no entry.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel

import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import edu.nornedor.birds.merlin.usecase.lifelist.LifeListInfoInteractor.LifelistEntryDto
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import io.reactivex.Maybe
import io.reactivex.Single

class LifeListInfoInteractorImpl(
    private val lifelistRepository: LifeListRepository,
    private val getUserUseCase: GetCurrentUserUseCase
) : LifeListInfoInteractor {

    override fun getLifeListInfo(speciesCode: String): Maybe<LifelistEntryDto> {
        return getLifelistEntries(speciesCode)
            .map {
                LifelistEntryDto(
                    obsDt = it.obsDt,
                    locationName = it.locationName,
                    seqNumber = it.seqNumber
                )
            }
    }

    override fun isInLifelist(speciesCode: String): Single<Boolean> {
        return getLifelistEntries(speciesCode)
            .isEmpty
            .map { it.not() }
            .onErrorReturnItem(false)
    }

    private fun getLifelistEntries(speciesCode: String): Maybe<LifelistEntryModel> = getUserUseCase
        .getCurrentUser()
        .map { it.username ?: "" }
        .flatMap { lifelistRepository.findInLifeList(speciesCode, it) }

}
