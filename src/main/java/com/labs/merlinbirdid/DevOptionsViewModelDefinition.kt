/*
 * Builds the developer-options view model for Koin by resolving four sound-ID use cases from the
 * given scope and passing them to its constructor by name. Each lookup uses only the class, with
 * no qualifier and no parameters. Each use case therefore needs one unqualified definition that
 * the scope can reach.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.settings.ui.dev.DevOptionsViewModel
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetTestServerManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.RemoveBetaSoundIdUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.TriggerBetaSoundIdDownloadUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DevOptionsViewModelDefinition : (Scope, DefinitionParameters) -> DevOptionsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): DevOptionsViewModel {
        // The lookups run in argument order, and Koin throws on the first one that has no
        // definition, so then no view model is built. The trigger-download and remove use cases go
        // into the parameters named downloadTestSoundIdUseCase and deleteTestSoundIdUseCase.
        return DevOptionsViewModel(
            getTestServerManifestUseCase = scope.get(clazz = GetTestServerManifestUseCase::class,
                parameters = null,
                qualifier = null),
            getLocalSoundIdInfoUseCase = scope.get(clazz = GetLocalSoundIdInfoUseCase::class,
                parameters = null,
                qualifier = null),
            downloadTestSoundIdUseCase = scope.get(clazz = TriggerBetaSoundIdDownloadUseCase::class,
                parameters = null,
                qualifier = null),
            deleteTestSoundIdUseCase = scope.get(clazz = RemoveBetaSoundIdUseCase::class,
                parameters = null,
                qualifier = null))
    }
}
