/*
 * Defines the outbound video list topic, which sends file names only. Each Video maps to a
 * MediaList.MediaItem and back in the same order.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object VideoList : TopicOut<VideoList.Data>("/video/out/videoList", true) {
    data class Data(val videos: List<Video>) {
        data class Video(val fileName: String)
    }

    override fun serialize(item: Data): ByteArray {
        return MediaProto.MediaList.newBuilder()
                .addAllMediaItems(item.videos.map { video -> MediaProto.MediaList.MediaItem.newBuilder().setFileName(video.fileName).build() })
                .build()
                .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Data {
        val videos = MediaProto.MediaList.parseFrom(byteArray).mediaItemsList
        return Data(videos.map { video -> Data.Video(video.fileName) })
    }
}
