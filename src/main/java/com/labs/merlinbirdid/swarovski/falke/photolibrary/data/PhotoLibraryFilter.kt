/*
 * Two filter choices for the photo library: imported or not imported.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.data

sealed class PhotoLibraryFilter {

    object Imported: PhotoLibraryFilter()

    object NotImported: PhotoLibraryFilter()

}
