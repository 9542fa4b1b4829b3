/*
 * Holds the species classification results for one photo: its URI, an optional date and location,
 * and the scored species items.
 */
package com.labs.merlinbirdid.photoid.v2.data

import android.net.Uri
import com.labs.merlinbirdid.core.data.MerlinLocation
import java.util.Date

data class PhotoIdClassificationResults(
    val photoUri: Uri,
    val date: Date? = null,
    val location: MerlinLocation? = null,
    val items: List<Item> = emptyList()
) {

    data class Item(val speciesCode: String, val confidence: Float)
}
