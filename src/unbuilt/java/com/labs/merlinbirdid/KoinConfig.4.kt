/*
 * Declares the Koin modules: app registers every factory object, while photoIdSupport, classicId
 * and nuggetsSupport declare nothing. Entries declared single are built once per container on
 * first request and then shared, while viewModel entries give each view-model owner its own
 * instance. Dependencies are looked up when an instance is created, so the order of entries does
 * not affect resolution.
 */
package com.labs.merlinbirdid

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each factory object fits the definition parameter because a Function2 of Scope and
 * DefinitionParameters matches Koin's lambda that takes Scope as its receiver.
 */
private val appModuleDefinition: Module.() -> Unit = {
    single(definition = LifelistRepositoryFactory)
    viewModel(definition = IdentifyViewModelFactory)
    viewModel(definition = BirdOfTheDayViewModelFactory)
    single(definition = ReminderContentRepositoryFactory)
    single(definition = SendReminderUseCaseFactory)
    single(definition = IsBirdOfTheDayObservedUseCaseFactory)
    single(definition = ShowInfoModalUseCaseFactory)
    single(definition = GetFakeStatusUseCaseFactory)
    single(definition = IsBirdOfTheDayUseCaseFactory)
    viewModel(definition = AppTrackingViewModelFactory)
    viewModel(definition = AccountAppTrackingViewModelFactory)
    viewModel(definition = ShareBirdViewModelFactory)
    single(definition = ShowLifeListBubbleUseCaseFactory)
    single(definition = GetLifeListSuggestionsUseCaseFactory)
    viewModel(definition = LifeListSuggestionsViewModelFactory)
}
private val photoIdSupportModuleDefinition: Module.() -> Unit = {}
private val classicIdModuleDefinition: Module.() -> Unit = {}
private val nuggetsSupportModuleDefinition: Module.() -> Unit = {}

val app: Module = module(moduleDeclaration = appModuleDefinition)
val photoIdSupport: Module = module(moduleDeclaration = photoIdSupportModuleDefinition)
val classicId: Module = module(moduleDeclaration = classicIdModuleDefinition)
val nuggetsSupport: Module = module(moduleDeclaration = nuggetsSupportModuleDefinition)
