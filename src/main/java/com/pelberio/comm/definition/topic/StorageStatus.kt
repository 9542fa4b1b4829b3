/*
 * Maps SystemProto.StorageStatusData to and from Data for the optional path
 * "/system/out/storageStatus", and groups the flat systemUsed and systemTotal fields into a nested
 * Space.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object StorageStatus :
    TopicOut<StorageStatus.Data>(path = "/system/out/storageStatus", isOptional = true) {

    data class Data(val system: Space, val usedForMedia: Int, val usedForApps: Int) {
        data class Space(val used: Int, val total: Int)
    }

    override fun deserialize(byteArray: ByteArray): Data {
        val data = SystemProto.StorageStatusData.parseFrom(byteArray)
        // Space takes used first, then total; swapping these two Int arguments would still compile
        // but would invert the values.
        return Data(Data.Space(data.systemUsed, data.systemTotal), data.usedForMedia, data.usedForApps)
    }

    override fun serialize(item: Data): ByteArray =
        SystemProto.StorageStatusData.newBuilder().setSystemTotal(item.system.total)
            .setSystemUsed(item.system.used).setUsedForMedia(item.usedForMedia)
            .setUsedForApps(item.usedForApps).build().toByteArray()
}
