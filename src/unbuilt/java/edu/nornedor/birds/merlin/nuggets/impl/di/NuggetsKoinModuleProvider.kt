/*
 * Exposes the prebuilt NuggetsModule.module as this KoinModuleProvider's Koin module.
 */
package edu.nornedor.birds.merlin.nuggets.impl.di

import moduleprovider.KoinModuleProvider
import nuggetsdi.NuggetsModule
import uf0.a_2

class NuggetsKoinModuleProvider : KoinModuleProvider {
    override val koinModule: a_2 = NuggetsModule.module
}
