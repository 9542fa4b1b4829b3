/*
 * Holds the photo library's starting filter, which defaults to not imported.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.data

data class PhotoLibraryState(
    val initialFilter: PhotoLibraryFilter = PhotoLibraryFilter.NotImported
)
