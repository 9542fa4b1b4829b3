/*
 * Tests a picture list against a batch of file names.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.PictureList

internal class PictureBatchContainsCheck(
    private val mediaItemListBatch: List<String>
) : (PictureList.Data) -> Boolean {

    /**
     * True only when no picture's file name is in the batch; an empty picture list gives true.
     */
    override fun invoke(pictureList: PictureList.Data) =
        !pictureList.pictures
            .any { mediaItemListBatch.contains(it.fileName) }

}
