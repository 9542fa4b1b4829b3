/*
 * Registers the places feature's repository, API client and use case with Koin as singletons, each
 * created once on first request and resolved from the other definitions.
 */
package edu.nornedor.birds.merlin.places

import edu.nornedor.birds.merlin.places.api.PlacesApiClient
import edu.nornedor.birds.merlin.places.api.PlacesApiClientImpl
import edu.nornedor.birds.merlin.places.repository.PlacesRepository
import edu.nornedor.birds.merlin.places.repository.PlacesRepositoryImpl
import edu.nornedor.birds.merlin.places.usecase.GetPlacesUseCase
import edu.nornedor.birds.merlin.places.usecase.GetPlacesUseCaseImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val placesModule = module {
    single<PlacesRepository> {
        // The second argument needs a definition qualified as appScope from another module, or
        // this singleton fails to resolve when first requested.
        PlacesRepositoryImpl(
            get(),
            get(named("appScope"))
        )
    }
    single<PlacesApiClient> { PlacesApiClientImpl() }
    single<GetPlacesUseCase> { GetPlacesUseCaseImpl(get()) }
}
