/*
 * Builds, for a given client, the completable that publishes a received notice for one file name,
 * choosing the received-picture or received-video topic from the media type.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.topic.ReceivedPicture
import com.pelberio.comm.definition.topic.ReceivedVideo
import com.pelberio.comm.media.MediaType

import io.reactivex.CompletableSource

internal class PublishFileReceivedFor(
    private val mediaType: MediaType,
    private val communication: SOCommDeviceCommunication,
    private val fileName: String
) : (ClientIdentifier) -> CompletableSource {

    /**
     * The file name is fixed at construction and paired with whichever client identifier is passed
     * in, so one instance can serve several clients.
     */
    override fun invoke(clientIdentifier: ClientIdentifier): CompletableSource =
        when (mediaType) {
            MediaType.Picture -> communication.api.publishTopic(
                ReceivedPicture,
                ReceivedPicture.Params(fileName, clientIdentifier)
            )
            MediaType.Video -> communication.api.publishTopic(
                ReceivedVideo,
                ReceivedVideo.Params(fileName, clientIdentifier)
            )
        }

}
