/*
 * Extracts the file name of each picture in a picture list, keeping the list's order.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.PictureList

internal object PictureListFileNames : (PictureList.Data) -> List<String> {

    override fun invoke(data: PictureList.Data) = data.pictures
        .map(PictureList.Data.Picture::fileName)

}
