/*
 * Defines an inbound deployment topic whose payload names an app file along with its version name,
 * version code and position. Params is copied field by field into and out of a protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object InstallApp : TopicIn<InstallApp.Params>("/deployment/in/installApp") {

    override fun serialize(item: Params): ByteArray {
        return DeploymentProto.InstallAppParams
            .newBuilder()
            .setFileName(item.fileName)
            .setVersionName(item.versionName)
            .setVersionCode(item.versionCode)
            .setPosition(item.position)
            .build()
            .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Params {
        // Malformed bytes make parseFrom throw, and missing fields read back as empty strings or
        // zero, so an empty array yields Params("", "", 0, 0).
        val params = DeploymentProto.InstallAppParams.parseFrom(byteArray)

        return Params(
            params.fileName,
            params.versionName,
            params.versionCode,
            params.position
        )
    }

    data class Params(
        val fileName: String,
        val versionName: String,
        val versionCode: Int,
        val position: Int
    )
}
