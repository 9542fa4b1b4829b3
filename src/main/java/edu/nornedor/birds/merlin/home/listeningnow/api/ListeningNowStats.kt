/*
 * Raw stat exactly as the custom Moshi adapter decodes it, before mapping.
 */
package edu.nornedor.birds.merlin.home.listeningnow.api

data class ListeningNowStats(
    val timestamp: Long,
    val listeningNow: Int,
)
