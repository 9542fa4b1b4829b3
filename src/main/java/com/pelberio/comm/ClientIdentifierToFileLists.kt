/*
 * Turns a client identifier into that client paired with the file names the device lists for one
 * media type. It subscribes to the picture or video list topic, takes only the first emission and
 * maps it through the matching list converter.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.topic.PictureList
import com.pelberio.comm.definition.topic.VideoList
import com.pelberio.comm.media.MediaType

import io.reactivex.SingleSource

internal class ClientIdentifierToFileLists(
    private val mediaType: MediaType,
    private val communication: SOCommDeviceCommunication
) : (ClientIdentifier) -> SingleSource<out Pair<ClientIdentifier, List<String>>> {
    override fun invoke(clientIdentifier: ClientIdentifier): SingleSource<out Pair<ClientIdentifier, List<String>>> {
        return when (mediaType) {
            MediaType.Picture ->
                communication.api
                    .subscribeTopic(PictureList)
                    .firstOrError()
                    .map(
                        PictureListToFileNames(clientIdentifier)
                    )
            MediaType.Video ->
                communication.api
                    .subscribeTopic(VideoList)
                    .firstOrError()
                    .map(
                        VideoListToFileNames(clientIdentifier)
                    )
        }
    }
}
