/*
 * Koin definition that builds an AuthViewModel from the Android Application held by the scope,
 * ignoring the definition parameters.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.auth.AuthViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuthViewModelDefinition : Function2<Scope, DefinitionParameters, AuthViewModel> {
    /**
     * The application lookup only succeeds if Koin was started with an Android context.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): AuthViewModel {
        return AuthViewModel(
            scope.androidApplication()
        )
    }
}
