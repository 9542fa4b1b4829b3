/*
 * Pulls the file name of each video out of a video-list payload, keeping the payload's order.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.VideoList

internal object VideoFileNames : (VideoList.Data) -> List<String> {
    override fun invoke(data: VideoList.Data): List<String> {
        return data.videos.map { it.fileName }
    }
}
