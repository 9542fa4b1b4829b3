package edu.nornedor.birds.merlin.onboarding.usecase

/**
 * Use case responsible for retrieving the value set for [R.string.preference_dev_force_onboarding]
 * preference. This is the developer-only check.
 */
interface GetForceOnboardingUseCase {

  /**
   * An unset preference reads as false in the shipped implementation.
   */
  fun getForceOnboarding(): Boolean
}
