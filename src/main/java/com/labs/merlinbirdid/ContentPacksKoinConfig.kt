package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.analytics.idtext.IdTextAnalytics
import edu.nornedor.birds.merlin.analytics.idtext.impl.IdTextAnalyticsImpl
import edu.nornedor.birds.merlin.analytics.species_packs.SpeciesPacksAnalytics
import edu.nornedor.birds.merlin.analytics.species_packs.impl.SpeciesPacksAnalyticsImpl
import edu.nornedor.birds.merlin.content.ContentBaseUrlProvider
import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider
import edu.nornedor.birds.merlin.places.api.config.PlacesApiUrlProvider
import edu.nornedor.birds.merlin.usecase.url.ContentApiUrlProviderImpl
import edu.nornedor.birds.merlin.usecase.url.ContentBaseUrlProviderImpl
import edu.nornedor.birds.merlin.usecase.url.PlacesApiUrlProviderImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * What the content and places modules ask for from outside themselves: the app-wide coroutine
 * scope they launch their background writes in, the content and places hosts, and the analytics
 * of species packs and ID texts.
 */
val contentPacks = module {
    single(named("appScope")) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    single<ContentApiUrlProvider> { ContentApiUrlProviderImpl() }
    single<ContentBaseUrlProvider> { ContentBaseUrlProviderImpl() }
    single<PlacesApiUrlProvider> { PlacesApiUrlProviderImpl() }

    single<SpeciesPacksAnalytics> { SpeciesPacksAnalyticsImpl() }
    single<IdTextAnalytics> { IdTextAnalyticsImpl() }
}
