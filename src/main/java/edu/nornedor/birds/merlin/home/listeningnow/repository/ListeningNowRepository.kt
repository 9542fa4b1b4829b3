/*
 * Declares a suspending source that returns one ListeningNowDto per call.
 */
package edu.nornedor.birds.merlin.home.listeningnow.repository

import edu.nornedor.birds.merlin.home.listeningnow.data.ListeningNowDto

interface ListeningNowRepository {

    suspend fun getFreshListeningNow(): ListeningNowDto
}
