/*
 * Koin definition that wires LiveSoundIdViewModel from the Android application plus six
 * collaborators resolved from the scope, from the RealTimeSoundIdClassifier through
 * BundleNuggetUseCase and RealTimeFrequencyFilter to SetIdFlowLocationUseCase.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.live.LiveSoundIdViewModel
import com.labs.merlinbirdid.soundid.live.RealTimeFrequencyFilter
import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCase
import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCase
import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCase
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.RealTimeSoundIdClassifier
import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveSoundIdViewModelDefinition: (Scope, DefinitionParameters) -> LiveSoundIdViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveSoundIdViewModel {
        // Arguments are passed by position in the constructor's order; each get is unqualified and
        // fails if no binding for that type exists in the scope.
        return LiveSoundIdViewModel(
            scope.androidApplication(),
            scope.get<RealTimeSoundIdClassifier>(),
            scope.get<BuildSoundIdTaxonUseCase>(),
            scope.get<BundleNuggetUseCase>(),
            scope.get<RealTimeFrequencyFilter>(),
            scope.get<SortSoundIdResultsUseCase>(),
            scope.get<SetIdFlowLocationUseCase>()
        )
    }
}
