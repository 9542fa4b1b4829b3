/*
 * Builds the settings view model for Koin from five use cases resolved by class from the scope.
 * These cover the current user, app and common-name languages, installed packs and the installed
 * taxonomy version.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import edu.nornedor.birds.merlin.settings.ui.SettingsViewModel
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableAppLanguagesUseCase
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableCommonNameLanguagesUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition : (Scope, DefinitionParameters) -> SettingsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): SettingsViewModel {
        // The constructor names differ from the class names: GetCurrentUserUseCase goes into
        // getUserDataUseCase, and GetInstalledTaxonomyVersionUseCase goes into
        // getInstalledTaxonomyUseCase. That taxonomy use case is built by
        // GetInstalledTaxonomyVersionUseCaseDefinition from the Android context, and the first
        // lookup that fails throws before the view model exists.
        return SettingsViewModel(
            getUserDataUseCase = scope.get(clazz = GetCurrentUserUseCase::class,
                parameters = null,
                qualifier = null),
            getAvailableAppLanguagesUseCase = scope.get(clazz = GetAvailableAppLanguagesUseCase::class,
                parameters = null,
                qualifier = null),
            getAvailableCommonNameLanguagesUseCase = scope.get(clazz = GetAvailableCommonNameLanguagesUseCase::class,
                parameters = null,
                qualifier = null),
            getInstalledPacksUseCase = scope.get(clazz = GetInstalledPacksUseCase::class,
                parameters = null,
                qualifier = null),
            getInstalledTaxonomyUseCase = scope.get(clazz = GetInstalledTaxonomyVersionUseCase::class,
                parameters = null,
                qualifier = null)

        )
    }
}
