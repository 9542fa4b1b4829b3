/*
 * Room table recording each downloaded nugget with its local Uri, an optional md5 and its creation
 * time.
 */
package com.labs.merlinbirdid.persistence.room.model

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * nuggetId is not unique here, so the same nugget can have several rows. Room cannot store Uri or
 * LocalDateTime columns without type converters.
 */
@Entity
data class NuggetDownloadModel(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo val nuggetId: String,
    @ColumnInfo val dateTimeCreated: LocalDateTime = LocalDateTime.now(),
    @ColumnInfo val md5: String? = null,
    @ColumnInfo val localUri: Uri,
)
