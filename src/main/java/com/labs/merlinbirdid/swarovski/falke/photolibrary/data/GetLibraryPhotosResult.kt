/*
 * Models a photo-library fetch as one of three outcomes: a list of items, an optional throwable,
 * or an in-progress marker.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.data

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

sealed class GetLibraryPhotosResult {

    data class Success(val items: List<PhotoLibraryItem> = listOf()) : GetLibraryPhotosResult()

    data class Error(val error: Throwable? = null) : GetLibraryPhotosResult()

    object Loading : GetLibraryPhotosResult()

}
