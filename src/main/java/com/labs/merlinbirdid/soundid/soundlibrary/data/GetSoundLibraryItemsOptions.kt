/*
 * Options for fetching sound library items: all of them, or a query search where includeSciNames
 * defaults to true.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.data

sealed class GetSoundLibraryItemsOptions {
    object GetAll: GetSoundLibraryItemsOptions()
    data class Search(
        val query: String,
        val includeSciNames: Boolean = true
    ): GetSoundLibraryItemsOptions()
}
