/*
 * Extracts the file name of each video in a video list, keeping the list's order.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.VideoList

internal object VideoListFileNames : (VideoList.Data) -> List<String> {

    override fun invoke(data: VideoList.Data) = data.videos
        .map(VideoList.Data.Video::fileName)

}
