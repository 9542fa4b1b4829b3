/*
 * Creates PackBirdsViewModel for Koin from the Android Application and the scope's
 * BirdDataInteractor.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsViewModel

import edu.nornedor.birds.merlin.usecase.BirdDataInteractor

import kotlin.jvm.functions.Function2

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PackBirdsViewModelDefinition : Function2<Scope, DefinitionParameters, PackBirdsViewModel> {
    /**
     * androidApplication() only works when Koin was started with an Android context; otherwise
     * this call throws before the view model exists.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): PackBirdsViewModel =
            PackBirdsViewModel(scope.androidApplication(), scope.get<BirdDataInteractor>())
}
