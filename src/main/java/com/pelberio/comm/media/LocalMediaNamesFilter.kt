/*
 * Keeps only the local media items whose file names appear in the given name list, and returns
 * those file names in a Single.
 */
package com.pelberio.comm.media

import com.pelberio.comm.media.model.MediaItem
import io.reactivex.Single

internal class LocalMediaNamesFilter(private val client: AndroidSOCommMediaClient) :
    (Pair<List<MediaItem.Local>, List<String>>) -> Single<List<String>> {
    override fun invoke(localMediaItemsAndItemList: Pair<List<MediaItem.Local>, List<String>>): Single<List<String>> {
        val (localMediaItems, mediaItemListItems) = localMediaItemsAndItemList
        return Single.just(
            localMediaItems.asSequence()
                .filter { localMediaItem ->
                    mediaItemListItems.any {
                        // A name matches either as given or with the client's folder name and an
                        // underscore in front. For example, folder A and name x.jpg match A_x.jpg.
                        localMediaItem.fileName ==
                                it || localMediaItem.fileName ==
                                "${client.folderName}_$it"
                    }
                }.map { it.fileName }
                .toList()
        )
    }
}
