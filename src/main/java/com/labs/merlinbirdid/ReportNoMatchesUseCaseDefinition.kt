/*
 * Creates ReportNoMatchesUseCaseImpl for Koin with only the application's Android context.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.usecase.ReportNoMatchesUseCase
import com.labs.merlinbirdid.usecase.impl.ReportNoMatchesUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportNoMatchesUseCaseDefinition : (Scope, DefinitionParameters) -> ReportNoMatchesUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): ReportNoMatchesUseCase {
        // This fails if Koin was started without an Android context, since androidContext() then
        // has nothing to return.
        return ReportNoMatchesUseCaseImpl(scope.androidContext())
    }
}
