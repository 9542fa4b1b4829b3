/*
 * Defines an inbound deployment topic that names an OS update file and its version string, both
 * copied between Params and a protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object InstallOsUpdate : TopicIn<InstallOsUpdate.Params>("/deployment/in/installOSUpdate") {

    override fun serialize(item: Params): ByteArray {
        return DeploymentProto.InstallOsUpdateParams
            .newBuilder()
            .setFileName(item.fileName)
            .setVersion(item.version)
            .build()
            .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Params {
        // Malformed bytes make parseFrom throw, and a missing field decodes as an empty string.
        val params = DeploymentProto.InstallOsUpdateParams.parseFrom(byteArray)

        return Params(
            params.fileName,
            params.version
        )
    }

    data class Params(
        val fileName: String,
        val version: String
    )
}
