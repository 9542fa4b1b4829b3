/*
 * Builds the stream that sends one file. It first uploads the file source over a public-key
 * connection to the broker address and forwards each progress value downstream. Only after the
 * upload completes does it publish a NotifyFileUploaded message on the topic's inPath. The stream
 * emits progress integers and completes once the publish succeeds. An error from either step fails
 * the stream.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.util.DeviceHost
import com.pelberio.comm.WifiCredentials
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.comm.util.filetransfer.FileSource
import com.pelberio.comm.util.filetransfer.FileTransferManager
import com.pelberio.logging.SOLogger

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Cancellable

import java.util.UUID

import org.reactivestreams.Publisher

internal class SendFileFlow(
        private val fileSource: FileSource,
        private val api: WifiOnlySOCommOutsideAPI,
        private val topic: FileTopic,
        private val logger: SOLogger
) : (Pair<String, WifiCredentials>) -> Publisher<out Int> {

    /**
     * BUFFER keeps every progress value even when the consumer is slower than the upload.
     */
    override fun invoke(uploadParameter: Pair<String, WifiCredentials>) = Flowable.create<Int>({ emitter ->
            val (deviceUUID, wifiCredentials) = uploadParameter
            // The same random UUID names the remote "/<uuid>.dat" file and goes into the
            // notification, which links the two steps.
            val fileUUID = UUID.randomUUID()
            // A malformed device UUID string or a missing file name throws here, inside create, so
            // the emitter reports the exception as an error.
            val notifyFileUploaded = FileApiInternals.In.NotifyFileUploaded(
                    ClientIdentifier(UUID.fromString(deviceUUID)),
                    fileUUID,
                    requireNotNull(fileSource.fileName) { "fileSource.fileName" },
            )

            val fileTransferManager = api.fileTransferManager
            val uploadDisposable = fileTransferManager.upload(
                    FileTransferManager.ConnectionParameter.PublicKey(
                            wifiCredentials.brokerAddress,
                            DeviceHost.scpPort,
                            "test",
                            api.keyPair,
                    ),
                    "/$fileUUID.dat",
                    fileSource,
            ).doOnNext(UploadProgressLogger(logger, emitter))
                .ignoreElements()
                .doOnComplete {
                    logger.d("SDK", "upload finished, will now publish the file UUID on MQTT.")
                }
                .andThen(
                        api.wifiMqttApi.publishTopic(
                                topic.inPath,
                                notifyFileUploaded.serialize(),
                                false,
                                2,
                        ).doOnComplete {
                            logger.d("SDK", "published $notifyFileUploaded")
                        }
                )
                .subscribe({
                    // upload complete
                    emitter.onComplete()
                }, FlowableErrorForwarder(emitter))
            // Cancelling downstream disposes the chain and stops any upload or publish still
            // running.
            emitter.setCancellable(Cancellable { uploadDisposable.dispose() })
    }, BackpressureStrategy.BUFFER)
}
