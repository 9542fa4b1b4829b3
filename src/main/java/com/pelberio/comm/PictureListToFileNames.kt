/*
 * Pairs the fixed client identifier with the file name of every picture in a picture list, keeping
 * the list's order.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.topic.PictureList

internal class PictureListToFileNames(
    private val clientIdentifier: ClientIdentifier
) : (PictureList.Data) -> Pair<ClientIdentifier, List<String>> {
    override fun invoke(pictureList: PictureList.Data): Pair<ClientIdentifier, List<String>> {
        return clientIdentifier to pictureList.pictures.map { it.fileName }
    }
}
