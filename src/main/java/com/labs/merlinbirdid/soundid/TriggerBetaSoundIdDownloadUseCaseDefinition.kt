package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.TriggerBetaSoundIdDownloadUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.TriggerBetaSoundIdDownloadUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TriggerBetaSoundIdDownloadUseCaseDefinition: (Scope, DefinitionParameters) -> TriggerBetaSoundIdDownloadUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TriggerBetaSoundIdDownloadUseCase {
        // The interface lives in the edu.nornedor package and the implementation in this app
        // package; this binding is what connects them.
        return TriggerBetaSoundIdDownloadUseCaseImpl(scope.androidContext())
    }
}
