/*
 * Declares one suspending call that returns the latest taxonomy version string.
 */
package edu.nornedor.birds.merlin.usecase.taxonomy

interface GetLatestTaxonomyVersionUseCase {
    suspend fun getLatestTaxonomyVersion(): String
}
