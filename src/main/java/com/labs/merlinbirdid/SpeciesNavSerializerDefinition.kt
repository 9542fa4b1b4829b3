/*
 * Builds SpeciesNavSerializerImpl for Koin straight from the Android context, at the bottom of the
 * species navigation chain.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavSerializer
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavSerializerImpl

import kotlin.jvm.functions.Function2

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeciesNavSerializerDefinition : Function2<Scope, DefinitionParameters, SpeciesNavSerializer> {
    /**
     * This definition needs Koin started with androidContext, and nothing else is resolved here.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SpeciesNavSerializer = SpeciesNavSerializerImpl(scope.androidContext())
}
