/*
 * Suspending check of whether the taxonomy for a locale needs updating.
 */
package edu.nornedor.birds.merlin.startup.usecase

internal interface IsTaxonomyUpdateRequiredUseCase {
    suspend operator fun invoke(locale: String): Boolean
}
