/*
 * Builds the BirdItemMapper that Koin hands out by resolving a thumbnail use case and
 * FrequencyRepositoryV2 from the scope and passing both to BirdItemMapperImpl.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.usecase.BirdItemMapper
import edu.nornedor.birds.merlin.explore.usecase.BirdItemMapperImpl
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BirdItemMapperDefinition : Function2<Scope, DefinitionParameters, BirdItemMapper> {
    /**
     * Both lookups run before construction, and if either type has no definition, Koin fails here.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BirdItemMapper =
            BirdItemMapperImpl(scope.get<GetThumbnailUseCase>(), scope.get<FrequencyRepositoryV2>())
}
