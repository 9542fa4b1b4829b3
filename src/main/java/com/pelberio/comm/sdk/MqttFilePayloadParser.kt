/*
 * Turns raw bytes from the file out-topic into a download instruction for this client: parse them,
 * keep only TellSdkToDownloadFile, pair the result with the client identifier, keep it on a match
 * and unwrap it.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.logging.SOLogger

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.rxkotlin.zipWith

import kotlin.text.Charsets

/**
 * parses the payload (raw data from the specific file topic) into a
 * [com.pelberio.comm.shared.fileapi.FileApiInternals.Out.TellSdkToDownloadFile]; any other message completes empty
 */
internal class MqttFilePayloadParser(private val logger: SOLogger,
                                    private val topic: FileTopic,
                                    private val api: DefaultSOCommOutsideAPI) : (ByteArray) -> MaybeSource<FileApiInternals.Out.TellSdkToDownloadFile> {

    override fun invoke(serialized: ByteArray): MaybeSource<FileApiInternals.Out.TellSdkToDownloadFile> {
        // The bytes are decoded as UTF-8 only for this log line; parsing below uses the raw bytes.
        logger.d("SDK", "received something on mqtt topic for the file outpath ('${topic.outPath}'): ${String(serialized, Charsets.UTF_8)}")
        return Maybe
                .create<FileApiInternals.Out.TellSdkToDownloadFile> {
                    // This runs inside Maybe.create, so parsing happens only on subscription and a
                    // thrown parse exception is delivered as an error.
                    val rawData = FileApiInternals.Out.parse(serialized)
                    logger.d("SDK", "parsed mqtt payload to $rawData")
                    if (rawData is FileApiInternals.Out.TellSdkToDownloadFile) {
                        it.onSuccess(rawData)
                    } else {
                        // Any other parsed message type completes empty, and the zip below then
                        // also completes empty.
                        it.onComplete()
                    }
                }
                .zipWith(api.requireClientIdentifier().toMaybe())
                .filter(MqttFilePayloadFilter)
                .map(MqttFilePayloadMapper)
    }
}
