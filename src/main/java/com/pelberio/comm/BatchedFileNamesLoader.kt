/*
 * Splits one client's list of file names into batches of the communication's configured size and
 * loads them one batch at a time through LoadMediaItemBatch. It completes after the last batch.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.media.MediaType

import io.reactivex.CompletableSource
import io.reactivex.Flowable

internal class BatchedFileNamesLoader(
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType
) : (Pair<ClientIdentifier, List<String>>) -> CompletableSource {
    override fun invoke(pair: Pair<ClientIdentifier, List<String>>): CompletableSource {
        val (clientIdentifier, fileNames) = pair
        // concatMapCompletable starts a batch only after the previous one completes. For example,
        // 25 names with a batch size of 10 give batches of 10, 10 and 5. chunked throws if the
        // size is not positive.
        return Flowable
            .fromIterable(fileNames.chunked(communication.mediaItemDownloadBatchSize))
            .onBackpressureBuffer()
            .concatMapCompletable(
                LoadMediaItemBatch(
                    communication = communication,
                    mediaType = mediaType,
                    clientIdentifier = clientIdentifier
                )
            )
    }
}
