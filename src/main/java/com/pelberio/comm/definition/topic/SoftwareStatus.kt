/*
 * Converts between the protobuf message DeploymentProto.SoftwareStatusData and the plain Data
 * model for the optional path "/deployment/out/softwareStatus". Data holds the OS version plus one
 * AppStatus per installed app.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object SoftwareStatus :
    TopicOut<SoftwareStatus.Data>(path = "/deployment/out/softwareStatus", isOptional = true) {

    data class Data(val versionOS: String, val installedApps: List<AppStatus>) {
        data class AppStatus(val packageName: String, val version: String, val position: Int)
    }

    override fun deserialize(byteArray: ByteArray): Data {
        val data = DeploymentProto.SoftwareStatusData.parseFrom(byteArray)
        val versionOS = data.versionOS
        // Each protobuf app entry maps field for field, in list order, so packageName, version and
        // position all survive a round trip.
        val installedApps =
            data.installedAppsList.map { Data.AppStatus(it.packageName, it.version, it.position) }
        return Data(versionOS, installedApps)
    }

    override fun serialize(item: Data): ByteArray {
        val builder =
            DeploymentProto.SoftwareStatusData.newBuilder().setVersionOS(item.versionOS)
        val appStatuses = item.installedApps.map { appStatus ->
            DeploymentProto.SoftwareStatusData.AppStatus.newBuilder().setPackageName(appStatus.packageName)
                .setVersion(appStatus.version).setPosition(appStatus.position).build()
        }
        // The apps are added after the OS version is set; an empty installedApps list yields a
        // message with no app entries.
        return builder.addAllInstalledApps(appStatuses).build().toByteArray()
    }
}
