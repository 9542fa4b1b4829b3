/*
 * State of a sound library fetch: loading, failed with its error, or loaded with a paged list plus
 * a separately supplied total item count.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.data

import androidx.paging.PagedList
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

sealed class GetSoundLibraryItemsState {
    object Loading: GetSoundLibraryItemsState()
    data class Loaded(
        val list: PagedList<SoundLibraryItem>,
        val totalItemCount: Int
    ): GetSoundLibraryItemsState()
    data class Failed(val error: Throwable): GetSoundLibraryItemsState()
}
