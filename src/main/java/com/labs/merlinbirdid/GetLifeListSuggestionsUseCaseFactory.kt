/*
 * Koin definition that builds GetLifeListSuggestionsUseCaseImpl from five objects taken from the
 * container: the current-user, frequency-update, thumbnail and image use cases plus the
 * suggestions repository. Callers receive the interface type, so
 * LifeListSuggestionsViewModelFactory asks for GetLifeListSuggestionsUseCase without naming the
 * implementation.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.lifelist.suggestions.repository.LifeListSuggestionsRepository
import edu.nornedor.birds.merlin.lifelist.suggestions.usecase.GetLifeListSuggestionsUseCase
import edu.nornedor.birds.merlin.lifelist.suggestions.usecase.GetLifeListSuggestionsUseCaseImpl
import edu.nornedor.birds.merlin.usecase.image.GetBirdImageUseCase
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetLifeListSuggestionsUseCaseFactory : Function2<Scope, DefinitionParameters, GetLifeListSuggestionsUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetLifeListSuggestionsUseCase {
        // Each argument is resolved by its type at the moment this single is first created, and
        // any one lacking a definition makes the whole creation throw.
        return GetLifeListSuggestionsUseCaseImpl(
            scope.get<GetCurrentUserUseCase>(),
            scope.get<UpdateFrequencyDataUseCase>(),
            scope.get<LifeListSuggestionsRepository>(),
            scope.get<GetThumbnailUseCase>(),
            scope.get<GetBirdImageUseCase>()
        )
    }
}
