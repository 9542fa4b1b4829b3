/*
 * Data-layer copy of the response fields; count defaults to zero.
 */
package edu.nornedor.birds.merlin.home.listeningnow.data

data class ListeningNowDto(
    val count: Int = 0,
    val lastUpdated: Long,
)
