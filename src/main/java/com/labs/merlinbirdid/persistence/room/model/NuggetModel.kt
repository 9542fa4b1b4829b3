/*
 * Records when a nugget was installed, with an optional md5 defaulting to null.
 */
package com.labs.merlinbirdid.persistence.room.model

import java.time.LocalDateTime

data class NuggetModel(
    val nuggetId: String,
    val installDateTime:LocalDateTime,
    val md5:String? = null
)
