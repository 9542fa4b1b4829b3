/*
 * Holds the display data for one bird entry: names, whether the scientific name shows, and a
 * thumbnail.
 */
package com.labs.merlinbirdid.swarovski.falke.view

import android.net.Uri

data class FalkeBirdDto(
        val commonName: String? = "Common Name",
        val scientificName: String? = "Scientific name",
        val isShowScientificName: Boolean = true,
        val thumbnail: Uri,
)
