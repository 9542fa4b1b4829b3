/*
 * Suspending contract that supplies the listening-now data as a ListeningNowDto.
 */
package edu.nornedor.birds.merlin.home.listeningnow.usecase

import edu.nornedor.birds.merlin.home.listeningnow.data.ListeningNowDto

interface GetListeningNowUseCase {
    suspend fun getListeningNow(): ListeningNowDto
}
