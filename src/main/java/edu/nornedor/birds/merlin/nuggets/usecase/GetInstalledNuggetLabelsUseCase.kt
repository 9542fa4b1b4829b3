/*
 * Declares a suspending query returning installed nugget labels.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

interface GetInstalledNuggetLabelsUseCase {
    suspend fun getInstalledNuggets(): List<String>
}
