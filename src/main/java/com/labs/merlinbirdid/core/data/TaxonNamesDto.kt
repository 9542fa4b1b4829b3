/*
 * Holds a species code with its common, ASCII and scientific names, each defaulting to empty.
 */
package com.labs.merlinbirdid.core.data

data class TaxonNamesDto(
        val speciesCode: String,
        val commonName: String = "",
        val commonNameAscii: String = "",
        val scientificName: String = ""
)
