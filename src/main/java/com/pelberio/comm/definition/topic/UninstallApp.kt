/*
 * Defines the inbound uninstall topic: Params carries one package name, which serialize packs into
 * an UninstallAppParams protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object UninstallApp : TopicIn<UninstallApp.Params>("/deployment/in/uninstallApp") {

    data class Params(val packageName: String)

    override fun serialize(item: Params): ByteArray {
        return DeploymentProto.UninstallAppParams.newBuilder()
                .setPackageName(item.packageName)
                .build()
                .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Params {
        // Only the package name is read back from the parsed message.
        return Params(DeploymentProto.UninstallAppParams.parseFrom(byteArray).packageName)
    }

}
