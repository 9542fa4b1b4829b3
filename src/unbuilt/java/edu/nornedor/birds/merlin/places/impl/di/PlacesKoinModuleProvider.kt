/*
 * Exposes the places Koin module through the shared ModuleProvider contract.
 */
package edu.nornedor.birds.merlin.places.impl.di

import placesdi.placesModule
import modules.ModuleProvider

class PlacesKoinModuleProvider : ModuleProvider {

    override val koinModule = placesModule
}
