/*
 * Carries one search result row; every field has a default, so a row can be built from partial
 * data.
 */
package com.labs.merlinbirdid.persistence.room.model

import java.util.Date

data class SearchResultItemData (
    val speciesCode: String = "",
    val scientificName: String = "",
    val groupId: Int = -1,
    val commonName: String = "",
    val taxonOrder: Double = 0.0,
    val frequencyValue: Float? = null,
    val groupName: String? = null,
    val locationName: String? = null,
    val dateBotd: Long? = null,
    val category: String = "",
    val obsDt: Date? = null
)
