/*
 * Provides the location services info use case to Koin, built directly from the scope's Android
 * context with no other dependencies.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetLocationServicesInfoUseCaseDefinition :
    Function2<Scope, DefinitionParameters, GetLocationServicesInfoUseCase> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): GetLocationServicesInfoUseCase {
    // This throws a Koin exception if the container was started without androidContext.
    return GetLocationServicesInfoUseCaseImpl(scope.androidContext())
  }
}
