/*
 * Pairs raw image bytes with a file name taken from the EXIF IFD0 document-name tag, parsed by
 * metadata-extractor. The factory returns null when that name is missing. Equality uses array
 * contents rather than references.
 */
package com.pelberio.api.gettingstarted.mqtt

import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.ExifIFD0Directory
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import timber.log.Timber

data class DgImage(
    val fileName: String,
    val data: ByteArray
) {
    /**
     * Overridden because a data class compares ByteArray fields by reference. Here two instances
     * with the same name and equal bytes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DgImage) return false
        if (fileName != other.fileName) return false
        if (!data.contentEquals(other.data)) return false
        return true
    }

    override fun hashCode(): Int = fileName.hashCode() * 31 + data.contentHashCode()

    companion object {
        const val NAME_PREFIX = "capture_"
        const val NAME_SUFFIX = ".jpeg"

        // Parses metadata from the in-memory bytes. If either the IFD0 directory or its
        // document-name tag is missing, it logs an error and returns null.
        fun fromByteArray(data: ByteArray): DgImage? =
            ByteArrayInputStream(data).use {
                BufferedInputStream(it).use {
                    ImageMetadataReader.readMetadata(it, data.size.toLong())
                        .getFirstDirectoryOfType(ExifIFD0Directory::class.java)
                        ?.getString(ExifIFD0Directory.TAG_DOCUMENT_NAME)
                        ?.let { fileName -> DgImage(fileName, data) }
                        ?: run {
                            Timber.e("fromByteArray(): null TAG_DOCUMENT_NAME in EXIF")
                            null
                        }
                }
            }
    }
}
