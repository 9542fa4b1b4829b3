/*
 * Returns the repository's fresh listening-now data, but fails when its count is not positive.
 */
package edu.nornedor.birds.merlin.home.listeningnow.usecase

import edu.nornedor.birds.merlin.home.listeningnow.data.ListeningNowDto
import edu.nornedor.birds.merlin.home.listeningnow.repository.ListeningNowRepository

class GetListeningNowUseCaseImpl(
    private val repository: ListeningNowRepository
) : GetListeningNowUseCase {

    override suspend fun getListeningNow(): ListeningNowDto {
        val dto = repository.getFreshListeningNow()
        // check throws IllegalStateException here, so a count of 0 reaches the caller as an error
        // instead of an empty result.
        check(dto.count > 0) { "Count must be greater than 0" }
        return dto
    }
}
