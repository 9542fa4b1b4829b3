/*
 * Declares one suspending call that returns installed nuggets as a list of strings.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

interface GetInstalledNuggetLabelsUseCase {
    suspend fun getInstalledNuggets(): List<String>
}
