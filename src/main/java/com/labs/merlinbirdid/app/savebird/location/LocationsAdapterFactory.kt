/*
 * Each call builds a new LocationsAdapter, and no adapter is cached.
 */
package com.labs.merlinbirdid.app.savebird.location

internal object LocationsAdapterFactory : () -> LocationsAdapter {
    override fun invoke() = LocationsAdapter()
}
