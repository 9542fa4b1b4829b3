/*
 * For a client identifier and Wi-Fi credentials, builds a Flowable that uploads the file source to
 * the broker address over the SCP port with the API key pair and emits the upload progress values.
 * It then publishes a file-uploaded notification on the topic's in-path over MQTT and completes.
 * Progress reaches subscribers through UploadProgressLogger and errors through
 * FlowableEmitterOnErrorRef, and the notification is published only after the upload completes.
 */
package com.pelberio.comm.sdk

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
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.UUID
import org.reactivestreams.Publisher

internal class SendFileUploader(
        private val fileSource: FileSource,
        private val api: DefaultSOCommOutsideAPI,
        private val topic: FileTopic,
        private val logger: SOLogger
)
    : Function1<Pair<ClientIdentifier, WifiCredentials>, Publisher<Int>> {
    override fun invoke(pair: Pair<ClientIdentifier, WifiCredentials>): Publisher<Int> {
        val (clientIdentifier, wifi) = pair
        // Nothing runs until subscription, and each subscriber gets its own UUID, upload and
        // notification. If fileSource.fileName is null, requireNotNull throws here and
        // Flowable.create delivers that as onError.
        return Flowable.create<Int>({ emitter ->
            // Unique name of the uploaded file
            val uuid = UUID.randomUUID()

            // Payload published once the upload is done
            val readyNotification = FileApiInternals.In.NotifyFileUploaded(
                    clientIdentifier,
                    uuid,
                    requireNotNull(fileSource.fileName) { "fileSource.fileName" }
            )

            val progressLogger = UploadProgressLogger(logger, emitter)

            // ignoreElements drops progress items after they have been emitted, and andThen
            // subscribes to the MQTT publish only once the upload completes, so an upload error
            // skips the notification.
            val uploadCompletable = api.fileTransferManager
                    .upload(FileTransferManager.ConnectionParameter.PublicKey(
                            wifi.brokerAddress, DeviceHost.scpPort, "test",
                            api.keyPair
                    ),
                            "/$uuid.dat",
                            fileSource)
                    .doOnNext { progressLogger(it) }
                    .ignoreElements()
                    .doOnComplete {
                        logger.d("SDK", "upload finished, will now publish " +
                                "the file UUID on MQTT.")
                    }
                    .andThen(
                            api.mqttConnectionManager
                                    .publishTopic(clientIdentifier,
                                            topic.inPath,
                                            readyNotification.serialize())
                                    .doOnComplete {
                                        logger.d("SDK",
                                                "published $readyNotification")
                                    }
                    )

            val onError = FlowableEmitterOnErrorRef(emitter)
            // Success of both steps completes the Flowable, and an error from either step ends it.
            val disposable = uploadCompletable.subscribe(
                    Action { emitter.onComplete() },
                    Consumer { onError(it) }
            )

            // Cancelling the Flowable disposes the chain, which stops the upload or the pending
            // publish.
            emitter.setCancellable { disposable.dispose() }
        }, BackpressureStrategy.BUFFER)
    }
}
