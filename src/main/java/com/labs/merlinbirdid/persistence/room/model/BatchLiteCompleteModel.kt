/*
 * Room table pairing a batch download with species codes in its lite complete list.
 */
package com.labs.merlinbirdid.persistence.room.model

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows each species code only once per download.
 */
@Entity(primaryKeys = ["downloadId", "speciesCode"])
data class BatchLiteCompleteModel(
    @ColumnInfo val downloadId: Long,
    @ColumnInfo val speciesCode: String
)
