/*
 * Carries one bird's names and taxon order for listing and name filtering.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.details

data class BirdListItemDto (
    val speciesCode: String,
    val scientificName: String,
    val commonName: String,
    val taxonOrder: Double = 0.0,
    val commonNameAscii: String
)
