/*
 * Value handed to callers; count defaults to zero, and lastUpdated must always be supplied.
 */
package edu.nornedor.birds.merlin.home.listeningnow.api

data class ListeningNowResponse(
    val count: Int = 0,
    val lastUpdated: Long,
)
