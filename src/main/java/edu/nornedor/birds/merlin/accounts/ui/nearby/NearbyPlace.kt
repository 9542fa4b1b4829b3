/*
 * One place row, with its location, distance text and thumbnail URI; a thumbnail of Uri.EMPTY
 * makes the adapter draw a map instead.
 */
package edu.nornedor.birds.merlin.accounts.ui.nearby

import android.net.Uri

import com.labs.merlinbirdid.core.data.MerlinLocation

data class NearbyPlace(
    val location: MerlinLocation,
    val distanceLabel: String,
    val thumbnail: Uri
)
