/*
 * Defines an inbound deployment topic for a component file with its version name and version code,
 * mapped field by field between Params and a protobuf message. Unlike the app install payload, it
 * has no position.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object InstallComponent : TopicIn<InstallComponent.Params>("/deployment/in/installComponent") {

    override fun serialize(item: Params): ByteArray {
        return DeploymentProto.InstallComponentParams
            .newBuilder()
            .setFileName(item.fileName)
            .setVersionName(item.versionName)
            .setVersionCode(item.versionCode)
            .build()
            .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Params {
        // parseFrom throws on malformed bytes, and absent fields decode as empty strings or zero,
        // so an empty array gives Params("", "", 0).
        val params = DeploymentProto.InstallComponentParams.parseFrom(byteArray)

        return Params(
            params.fileName,
            params.versionName,
            params.versionCode
        )
    }

    data class Params(
        val fileName: String,
        val versionName: String,
        val versionCode: Int
    )
}
