/*
 * Turns one download instruction into a received file: fetch Wi-Fi credentials, start the
 * download, wait for its Finished event, confirm completion over MQTT, then wrap the file with its
 * name.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.SOCommFileApi
import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.logging.SOLogger

import io.reactivex.SingleSource
import io.reactivex.rxkotlin.zipWith

internal class FileDownloadSubscriber(
        private val logger: SOLogger,
        private val api: DefaultSOCommOutsideAPI,
        private val topic: FileTopic
) : (FileApiInternals.Out.TellSdkToDownloadFile) -> SingleSource<SOCommFileApi.ReceivedFile> {
    override fun invoke(fileToDownload: FileApiInternals.Out.TellSdkToDownloadFile): SingleSource<SOCommFileApi.ReceivedFile> {
        logger.d("SDK", "will now attempt to download $fileToDownload")
        // Empty credentials become an IllegalStateException; up to 2048 progress events are
        // buffered and overflow errors the stream; firstOrError fails with NoSuchElementException
        // if progress completes with no Finished event.
        return api.wifiCredentials
                .toSingle()
                .onErrorResumeNext(WifiCredentialsErrorMapper)
                .flatMapPublisher(DownloadStarter(api, fileToDownload))
                .onBackpressureBuffer(2048)
                .doOnNext(DownloadProgressLogger(logger))
                .filter(DownloadFinishedPredicate)
                .firstOrError()
                .doOnError(DownloadErrorLogger(logger))
                .map(FinishedDownloadFile)
                .zipWith(api.requireClientIdentifier())
                .flatMap(DownloadCompleteNotifier(logger, fileToDownload, api, topic))
                .map(ReceivedFileMapper(fileToDownload))
    }
}
