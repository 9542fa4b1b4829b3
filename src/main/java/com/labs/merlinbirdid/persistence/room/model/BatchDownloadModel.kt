package com.labs.merlinbirdid.persistence.room.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Passing downloadId 0 lets Room assign a fresh id on insert.
 */
@Entity
data class BatchDownloadModel(
    @PrimaryKey(autoGenerate = true) val downloadId: Long = 0,
    @ColumnInfo val batchId: String,
)
