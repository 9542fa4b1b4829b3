/*
 * Describes one downloaded pack for a species, stored at localUri, with an optional md5.
 */
package com.labs.merlinbirdid.persistence.room.model

import android.net.Uri
import java.time.LocalDateTime

data class SpeciesPackDownloadModel(
    val id: Long = 0L,
    val speciesCode: String,
    val isLitePack: Boolean = false,
    val isExtendedPack: Boolean = false,
    val dateTimeCreated: LocalDateTime = LocalDateTime.now(),
    val md5: String? = null,
    val localUri: Uri,
)
