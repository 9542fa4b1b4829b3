/*
 * Exposes ObsDeckModule's Koin module through the KoinModuleProvider contract.
 */
package edu.nornedor.birds.obsdeck.impl.di

import dependencies.KoinModule
import modules.ObsDeckModule
import providers.KoinModuleProvider

class ObsDeckKoinModuleProvider : KoinModuleProvider {

    /**
     * Read once at construction, so every access returns that same module reference.
     */
    override val getKoinModule: KoinModule = ObsDeckModule.module
}
