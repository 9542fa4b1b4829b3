/*
 * Builds per-client topic strings under the wifionly prefix by appending the client id. It also
 * converts context-availability events to and from the ContextAvailabilityChanged protobuf
 * message. @JvmStatic lets Java callers use these as static methods.
 */
package com.pelberio.comm.shared.wifionly

import kotlin.jvm.JvmStatic

object WifiOnly {
    @JvmStatic
    fun getCommandInTopic(mqttClientId: String): String = "wifionly/command/in/$mqttClientId"

    @JvmStatic
    fun getCommandOutTopic(mqttClientId: String): String = "wifionly/command/out/$mqttClientId"

    @JvmStatic
    fun getContextAvailabilityChangedOutTopic(mqttClientId: String): String =
        "wifionly/contextAvailability/out/$mqttClientId"

    @JvmStatic
    fun serializeContextAvailabilityPayload(contextName: String, isNowAvailable: Boolean): ByteArray {
        return WifiOnlyProto.ContextAvailabilityChanged.newBuilder()
            .setContext(contextName)
            .setIsNowAvailable(isNowAvailable)
            .build()
            .toByteArray()
    }

    @JvmStatic
    fun deserializeContextAvailabilityPayload(payload: ByteArray): Pair<String, Boolean> {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes. The pair is
        // (context, isNowAvailable), in the same order as the serializer's arguments.
        val payloadProto =
            WifiOnlyProto.ContextAvailabilityChanged.parseFrom(payload)
        return Pair(payloadProto.context, payloadProto.isNowAvailable)
    }

}
