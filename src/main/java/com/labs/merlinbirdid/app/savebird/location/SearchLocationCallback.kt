package com.labs.merlinbirdid.app.savebird.location

/** Searches the location for a [SightingMapFragment]. */
internal class SearchLocationCallback(private val receiver: SightingMapFragment) : (String) -> Unit {
    override fun invoke(query: String) {
        // Passes the query through unchanged; no trimming or empty check happens here.
        receiver.searchLocation(query)
    }
}
