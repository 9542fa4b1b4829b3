/*
 * Pulls the file name of each picture out of a picture-list payload, keeping the payload's order.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.PictureList

internal object PictureFileNames : (PictureList.Data) -> List<String> {
    override fun invoke(data: PictureList.Data): List<String> {
        return data.pictures.map { it.fileName }
    }
}
