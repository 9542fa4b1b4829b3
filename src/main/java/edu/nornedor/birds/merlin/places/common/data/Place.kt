/*
 * Immutable named coordinate pair, with an optional media Uri defaulting to empty.
 */
package edu.nornedor.birds.merlin.places.common.data

import android.net.Uri

data class Place(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val mediaUri: Uri = Uri.EMPTY
)
