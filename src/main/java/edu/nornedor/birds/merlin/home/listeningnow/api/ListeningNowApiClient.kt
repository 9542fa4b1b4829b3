/*
 * Declares one suspending call that returns the latest listening-now figure, so callers need a
 * coroutine.
 */
package edu.nornedor.birds.merlin.home.listeningnow.api

interface ListeningNowApiClient {
    suspend fun getListeningNow(): ListeningNowResponse
}
