/*
 * Describes a photo to identify; only photoUri is required, and the rest default to null, empty or
 * false.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.data

import android.net.Uri
import edu.nornedor.birds.falke.photolibrary.data.SubjectArea
import java.time.LocalDate

data class PhotoIdInfo(
    val date: LocalDate? = null,
    val locationName: String = "",

    val photoUri: Uri,
    val isFullResPicture: Boolean = false,

    val subjectArea: SubjectArea? = null,
)
