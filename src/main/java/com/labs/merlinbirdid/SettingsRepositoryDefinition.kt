/*
 * Provides the SettingsRepository used by both the read and save settings use cases, built from
 * the Android context held by the Koin scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.settings.repository.SettingsRepository
import edu.nornedor.birds.merlin.explore.settings.repository.SettingsRepositoryImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsRepositoryDefinition : Function2<Scope, DefinitionParameters, SettingsRepository> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): SettingsRepository {

    return SettingsRepositoryImpl(scope.androidContext())
  }
}
