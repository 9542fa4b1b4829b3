/*
 * Suspending check that returns true when group patching is required.
 */
package edu.nornedor.birds.merlin.startup.usecase

interface CheckPatchGroupsRequiredUseCase {
    suspend operator fun invoke(): Boolean
}
