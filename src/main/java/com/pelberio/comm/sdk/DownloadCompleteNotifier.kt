/*
 * Once a download has produced a file, publishes a NotifyFileDownloadComplete message with the
 * instruction's UUID and file name to the file topic's in-path, then passes the same file
 * downstream.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.logging.SOLogger

import io.reactivex.SingleSource
import io.reactivex.Single

import java.io.File

import kotlin.Pair

/**
 * after the file was downloaded successfully, send a [FileApiInternals.In.NotifyFileDownloadComplete] via mqtt
 */
internal class DownloadCompleteNotifier(
        private val logger: SOLogger,
        private val fileToDownload: FileApiInternals.Out.TellSdkToDownloadFile,
        private val api: DefaultSOCommOutsideAPI,
        private val topic: FileTopic
) : (Pair<File, ClientIdentifier>) -> SingleSource<File> {
    override fun invoke(pair: Pair<File, ClientIdentifier>): SingleSource<File> {
        val (file, clientIdentifier) = pair
        logger.d("SDK",  "Finished download, sending NotifyFileDownloadComplete for ${fileToDownload.fileName} now")
        val serialized = FileApiInternals.In.NotifyFileDownloadComplete(clientIdentifier, fileToDownload.fileUUID, fileToDownload.fileName).serialize()
        // Each failed publish is logged and the publish is resubscribed up to three more times;
        // the error reaches the caller only if the last attempt fails, otherwise the file is
        // emitted.
        return api.mqttConnectionManager.publishTopic(clientIdentifier, topic.inPath, serialized)
                .doOnError(PublishErrorLogger(logger))
                .retry(3)
                .andThen(Single.just(file))
    }
}
