/*
 * Downloads the file named in a TellSdkToDownloadFile message over SCP, then reports over MQTT
 * that the download is complete. The broker address from the Wi-Fi credentials is the SCP host,
 * paired with the API key pair and the remote path slash, file UUID, .dat. Of the progress events,
 * only the first Finished one is used. Its file is zipped with the MQTT client id, and a
 * NotifyFileDownloadComplete is published on the topic's in path. The file is then returned as
 * ReceivedFile under the announced name.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.util.DeviceHost
import com.pelberio.comm.SOCommFileApi
import com.pelberio.comm.WifiCredentials
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.comm.util.filetransfer.FileTransferManager
import com.pelberio.logging.SOLogger
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.rxkotlin.zipWith
import java.util.NoSuchElementException
import java.util.UUID

internal class FileDownloadRequester(
    private val logger: SOLogger,
    private val api: WifiOnlySOCommOutsideAPI,
    private val topic: FileTopic
) : (FileApiInternals.Out.TellSdkToDownloadFile) -> SingleSource<SOCommFileApi.ReceivedFile> {

    override fun invoke(fileToDownload: FileApiInternals.Out.TellSdkToDownloadFile): SingleSource<SOCommFileApi.ReceivedFile> {
        logger.d(
            "SDK",
            "will now attempt to download $fileToDownload"
        )
        // Empty credentials make toSingle fail with NoSuchElementException, which is rewrapped as
        // IllegalStateException. Every other error passes through unchanged.
        return api.wifiCredentials.toSingle()
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is NoSuchElementException) {
                    Single.error<WifiCredentials>(IllegalStateException("getWifiCredentials() was empty in subscribeToFiles()"))
                } else {
                    Single.error<WifiCredentials>(throwable)
                }
            }
            .flatMapPublisher { wifiCredentials ->
                api.fileTransferManager.download(
                    FileTransferManager.ConnectionParameter.PublicKey(
                        hostname = wifiCredentials.brokerAddress,
                        port = DeviceHost.scpPort,
                        user = "test",
                        keyPair = api.keyPair
                    ),
                    remotePath = "/${fileToDownload.fileUUID}.dat"
                )
            }
            .doOnNext {
                // Every progress event is logged, including Finished. If the transfer ends without
                // a Finished event, firstOrError fails with NoSuchElementException and nothing is
                // published.
                logger.d(
                    "SDK",
                    "download progress: $it"
                )
            }
            .filter { it is FileTransferManager.DownloadProgress.Finished }
            .firstOrError()
            .map { (it as FileTransferManager.DownloadProgress.Finished).file }
            .zipWith(api.wifiMqttApi.mqttClientId())
            .flatMap { (file, clientId) ->
                logger.d(
                    "SDK",
                    "Finished download, sending NotifyFileDownloadComplete for ${fileToDownload.fileName} now"
                )
                // UUID.fromString throws if the client id is not UUID text. andThen emits the
                // downloaded file only after the publish Completable completes, so a failed
                // publish fails the whole download.
                api.wifiMqttApi
                    .publishTopic(
                        topic.inPath,
                        FileApiInternals.In.NotifyFileDownloadComplete(
                            clientIdentifier = ClientIdentifier(UUID.fromString(clientId)),
                            fileUUID = fileToDownload.fileUUID,
                            fileName = fileToDownload.fileName
                        ).serialize(),
                        false,
                        2
                    )
                    .andThen(Single.just(file))
            }
            .map { SOCommFileApi.ReceivedFile(it, fileToDownload.fileName) }
    }
}
