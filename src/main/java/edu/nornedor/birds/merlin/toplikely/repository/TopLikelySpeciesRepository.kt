/*
 * Suspending read and write access to lists of species codes kept per location name.
 */
package edu.nornedor.birds.merlin.toplikely.repository

interface TopLikelySpeciesRepository {

    suspend fun getTopLikelySpecies(locationName: String): List<String>
    suspend fun getTopLikelySpecies(): List<String>
    suspend fun save(topLikelySpecies: List<String>, locationName: String)

}
