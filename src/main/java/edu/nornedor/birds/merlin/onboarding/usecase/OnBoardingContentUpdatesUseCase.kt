package edu.nornedor.birds.merlin.onboarding.usecase

/**
 * A use case available to fetch or update the app's content.
 */
interface OnBoardingContentUpdatesUseCase {

    /**
     * Update the app's remotely-fetched content.
     */
    fun updateContent()

}
