/*
 * Turns a received video thumbnail into a pair. The pair holds the sending client's identifier and
 * a new-item event that carries the thumbnail's file name and data.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.topic.VideoThumbnail
import com.pelberio.comm.media.DeviceCommunication

internal object VideoThumbnailToPair :
    (VideoThumbnail.Data) -> Pair<ClientIdentifier, DeviceCommunication.NewItemAdded> {
    override fun invoke(data: VideoThumbnail.Data): Pair<ClientIdentifier, DeviceCommunication.NewItemAdded> {
        return data.clientId to DeviceCommunication.NewItemAdded(data.fileName, data.data, false)
    }
}
