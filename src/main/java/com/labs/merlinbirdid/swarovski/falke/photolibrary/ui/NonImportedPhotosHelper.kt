package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

object NonImportedPhotosHelper {
    /** Trims the given list of items such that there are at most 10 items in the
     * list which have [PhotoLibraryItem.isImported] equal to false.
     * Any imported items are then put at the end of the returned list.
     */
    fun trimNonImportedPhotos(items: List<PhotoLibraryItem>): TrimResult {
        // Both filters keep input order, so each group stays in its original relative order.
        val imported: MutableList<PhotoLibraryItem> = items.filterTo(mutableListOf()) { it.isImported }
        val notImported = items.filterNot { it.isImported }
        // Coercing the end to at most 10 keeps subList in range for short lists; for example, 25
        // non-imported items keep the first 10 and give countLoadMore 15.
        val notImportedTrimmed = notImported.subList(0, notImported.size.coerceAtMost(10))
        val trimmed = mutableListOf<PhotoLibraryItem>()
        trimmed.addAll(notImportedTrimmed)
        trimmed.addAll(imported)
        return TrimResult(
            items = trimmed,
            countLoadMore = notImported.size - notImportedTrimmed.size,
            countNonImported = notImportedTrimmed.size,
        )
    }

    data class TrimResult(val items: List<PhotoLibraryItem>,
                          /** number of non-imported photos left out of [items]. */
                          val countLoadMore: Int,
                          /** number of non-imported photos in [items] */
                          val countNonImported: Int)
}
