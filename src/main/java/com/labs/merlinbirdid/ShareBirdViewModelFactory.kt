/*
 * Koin definition that builds ShareBirdViewModel from the Application object, and as a viewModel
 * definition it gives each view-model owner its own instance.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShareBirdViewModelFactory : Function2<Scope, DefinitionParameters, ShareBirdViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShareBirdViewModel {
        return ShareBirdViewModel(scope.androidApplication())
    }
}
