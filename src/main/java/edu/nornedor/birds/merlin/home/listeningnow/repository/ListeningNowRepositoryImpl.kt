/*
 * Implements the repository by calling the API client and copying its count and lastUpdated into a
 * new ListeningNowDto.
 */
package edu.nornedor.birds.merlin.home.listeningnow.repository

import edu.nornedor.birds.merlin.home.listeningnow.api.ListeningNowApiClient
import edu.nornedor.birds.merlin.home.listeningnow.data.ListeningNowDto

class ListeningNowRepositoryImpl(
    private val client: ListeningNowApiClient,
) : ListeningNowRepository {

    /**
     * Each call goes to the client, with no caching here, and any client exception reaches the
     * caller unchanged.
     */
    override suspend fun getFreshListeningNow(): ListeningNowDto = client
        .getListeningNow()
        .let { ListeningNowDto(it.count, it.lastUpdated) }
}
