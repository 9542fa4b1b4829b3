/*
 * Room table with one row per locale, holding an update instant that defaults to when the object
 * is built.
 */
package com.labs.merlinbirdid.persistence.room.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

@Entity
data class IdTextMetadataModel(
    @PrimaryKey val locale: String,
    @ColumnInfo val dateUpdated: Instant = Instant.now(),
)
