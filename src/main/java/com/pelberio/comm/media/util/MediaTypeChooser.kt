/*
 * Maps a media type to the file extensions accepted for it and to the MediaStore external content
 * collection for it; both getters recompute on each access with an exhaustive when over the two
 * types.
 */
package com.pelberio.comm.media.util

import android.net.Uri
import android.provider.MediaStore
import com.pelberio.comm.media.MediaType

internal class MediaTypeChooser(private val mediaType: MediaType) {

    val allowedFileExtensions: List<String>
        get() = when (mediaType) {
            MediaType.Picture -> {
                listOf("jpeg", "jpg")
            }
            MediaType.Video -> {
                listOf("mp4", "mpeg4")
            }
        }

    val mediaStoreCollectionUri: Uri
        get() = when (mediaType) {
            MediaType.Picture -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaType.Video -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
}
