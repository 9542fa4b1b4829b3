/*
 * Turns a raw payload received on the file topic's out path into a download request meant for this
 * client. Parsing runs inside Maybe.create, so a parse exception becomes an error signal. A parsed
 * message of any other kind completes empty. The request is zipped with the MQTT client id and
 * kept only when its client identifier matches that id.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.logging.SOLogger
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.rxkotlin.zipWith
import kotlin.text.Charsets

internal class MqttFileMessageParser(
    private val logger: SOLogger,
    private val topic: FileTopic,
    private val api: WifiOnlySOCommOutsideAPI
) : (ByteArray) -> MaybeSource<FileApiInternals.Out.TellSdkToDownloadFile> {

    override fun invoke(serialized: ByteArray): MaybeSource<FileApiInternals.Out.TellSdkToDownloadFile> {
        logger.d(
            "SDK",
            "received something on mqtt topic for the file outpath ('${topic.outPath}'): ${serialized.toString(Charsets.UTF_8)}"
        )

        // The parsing is deferred, so it runs again for each subscriber.
        val maybePayload = Maybe.create<FileApiInternals.Out.TellSdkToDownloadFile> { emitter ->
            val parsedMqttMessage = FileApiInternals.Out.parse(serialized)
            logger.d(
                "SDK",
                "parsed mqtt payload to $parsedMqttMessage"
            )

            when (parsedMqttMessage) {
                is FileApiInternals.Out.TellSdkToDownloadFile -> emitter.onSuccess(parsedMqttMessage)
                else -> emitter.onComplete()
            }
        }

        // Because this is a Maybe, the zip below completes empty whenever the payload Maybe is
        // empty.
        val maybeClientId: Maybe<String> = api.wifiMqttApi.mqttClientId().toMaybe()

        // only keep download requests addressed to this client
        return maybePayload
            .zipWith(maybeClientId)
            .filter { it.second == it.first.clientIdentifier.value.toString() }
            .map { it.first }
    }
}
