package com.labs.merlinbirdid.persistence.room.model

// Data object to hold relational data between TopLikelySpecies and Species
data class TopLikelySpeciesModel(
    val speciesCode: String,
    val locationName: String,
    val sortOrder: Int
)
