/*
 * Tests a video list against a batch of file names.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.VideoList

internal class VideoBatchContainsCheck(
    private val mediaItemListBatch: List<String>
) : (VideoList.Data) -> Boolean {

    /**
     * True only when no video's file name is in the batch; an empty video list gives true.
     */
    override fun invoke(videoList: VideoList.Data) =
        !videoList.videos
            .any { mediaItemListBatch.contains(it.fileName) }

}
