/*
 * Koin definition that builds a Moshi instance with one custom adapter factory,
 * PairAdapterFactory, added ahead of Moshi's built-in adapters.
 */
package com.labs.merlinbirdid.soundid

import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.sound.soundid.moshi.PairAdapterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MoshiDefinition : (Scope, DefinitionParameters) -> Moshi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Moshi {
        return Moshi.Builder()
            .add(PairAdapterFactory())
            .build()
    }
}
