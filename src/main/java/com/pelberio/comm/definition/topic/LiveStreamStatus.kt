/*
 * Declares the outgoing live stream status topic: Data holds frame rate, bitrate, resolution, an
 * optional url and the active client count, and serialize and deserialize map it to and from
 * LiveStreamProto.LiveStreamStatusData.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object LiveStreamStatus : TopicOut<LiveStreamStatus.Data>("/stream/out/liveStreamStatus", true) {

    data class Data(
        val frameRate: Int,
        val bitrate: Int,
        val resolution: String,
        val url: String?,
        val activeClients: Int,
    )

    override fun serialize(item: Data): ByteArray {
        return LiveStreamProto.LiveStreamStatusData.newBuilder()
            .setFrameRate(item.frameRate)
            .setBitrate(item.bitrate)
            .setResolution(item.resolution)
            .apply {
                // Sets url only when it is non-null, because the protobuf builder setters reject
                // null.
                item.url?.let { setUrl(it) }
            }
            .setActiveClients(item.activeClients)
            .build().toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Data {
        val liveStreamStatusData = LiveStreamProto.LiveStreamStatusData.parseFrom(byteArray)
        // An unset or blank url reads back as null, so a null url survives the round trip.
        return Data(
            frameRate = liveStreamStatusData.frameRate,
            bitrate = liveStreamStatusData.bitrate,
            resolution = liveStreamStatusData.resolution,
            url = liveStreamStatusData.url.takeUnless { it.isNullOrBlank() },
            activeClients = liveStreamStatusData.activeClients,
        )
    }
}
