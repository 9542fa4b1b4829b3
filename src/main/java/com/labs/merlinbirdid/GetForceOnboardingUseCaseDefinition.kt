/*
 * Koin definition that builds the onboarding use case from the Android context held by Koin rather
 * than from any other bean.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.onboarding.usecase.GetForceOnboardingUseCase
import edu.nornedor.birds.merlin.onboarding.usecase.GetForceOnboardingUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetForceOnboardingUseCaseDefinition :
  (Scope, DefinitionParameters) -> GetForceOnboardingUseCase {
  /**
   * androidContext() throws if Koin was started without an Android context.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GetForceOnboardingUseCase =
    GetForceOnboardingUseCaseImpl(scope.androidContext())
}
