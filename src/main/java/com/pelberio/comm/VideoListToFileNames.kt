/*
 * Pairs the fixed client identifier with the file name of every video in a video list, keeping the
 * list's order.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.topic.VideoList

internal class VideoListToFileNames(
    private val clientIdentifier: ClientIdentifier
) : (VideoList.Data) -> Pair<ClientIdentifier, List<String>> {
    override fun invoke(videoList: VideoList.Data): Pair<ClientIdentifier, List<String>> {
        return clientIdentifier to videoList.videos.map { it.fileName }
    }
}
