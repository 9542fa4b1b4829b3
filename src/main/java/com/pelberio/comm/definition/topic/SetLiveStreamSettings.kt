/*
 * Carries live stream settings on an incoming stream topic: serialize copies frame rate, bitrate
 * and resolution into a SetLiveStreamSettingsParams protobuf message, and deserialize reads the
 * same three fields back.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetLiveStreamSettings : TopicIn<SetLiveStreamSettings.Params>("/stream/in/setLiveStreamSettings") {

    override fun serialize(item: Params): ByteArray = LiveStreamProto.SetLiveStreamSettingsParams.newBuilder()
        .setFrameRate(item.frameRate)
        .setBitrate(item.bitrate)
        .setResolution(item.resolution)
        .build()
        .toByteArray()

    override fun deserialize(byteArray: ByteArray): Params = LiveStreamProto.SetLiveStreamSettingsParams
        .parseFrom(byteArray)
        .run {
            // Named arguments keep the two Int fields, frameRate and bitrate, from being swapped,
            // which the compiler could not catch by type.
            Params(
                frameRate = frameRate,
                bitrate = bitrate,
                resolution = resolution
            )
        }


    data class Params(
        val frameRate: Int,
        val bitrate: Int,
        val resolution: String
    )
}
