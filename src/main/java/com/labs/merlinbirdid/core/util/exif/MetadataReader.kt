/*
 * Reads GPS coordinates, capture date and orientation from an image's EXIF data through a
 * content-resolver stream, and packs them into ImageMetadata. Instances come from the
 * SingletonHolder companion, built with a Context. getMetadata catches any Exception, so a caller
 * gets an ImageMetadata back even when the stream is null or parsing fails.
 */
package com.labs.merlinbirdid.core.util.exif

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.util.SingletonHolder
import com.labs.merlinbirdid.core.util.media.MediaStoreUtil
import java.util.Date
import timber.log.Timber

class MetadataReader private constructor(val context: Context) {

    companion object : SingletonHolder<MetadataReader, Context>(::MetadataReader)

    fun getMetadata(imageUri: Uri): ImageMetadata {
        Timber.d("getMetadata(): uri = $imageUri")

        try {
            // use closes the stream on every exit path, including the early return inside the
            // block.
            context.contentResolver.openInputStream(imageUri).use { inputStream ->
                if (inputStream != null) {
                    // STREAM_TYPE_FULL_IMAGE_DATA tells ExifInterface that the stream holds the
                    // whole image file, not bare EXIF bytes.
                    val exif = ExifInterface(inputStream, ExifInterface.STREAM_TYPE_FULL_IMAGE_DATA)

                    return ImageMetadata(
                        getCoordinates(exif),
                        getDateTaken(exif),
                        getOrientation(exif)
                    )
                }
            }
        } catch (ex: Exception) {
            Timber.w(ex, "getMetadata(): $imageUri")
        }

        /**
         * Reached when the stream is null or an exception was caught, giving null coordinates and
         * date and orientation 0.
         */
        return ImageMetadata()
    }

    @Suppress("DEPRECATION")
    @Deprecated("This is not needed since we switched to ACTION_OPEN_DOCUMENT")
    private fun prepareUri(imageUri: Uri): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Request the original media so the location metadata is not redacted
            return MediaStore.setRequireOriginal(getMediaStoreUri(imageUri))
        }
        return imageUri
    }

    private fun getMediaStoreUri(uri: Uri): Uri {
        return MediaStoreUtil.getMediaStoreUri(uri, context)
    }

    private fun getDateTaken(exifInterface: ExifInterface): Date? {
        val dateTime = exifInterface.dateTime

        Timber.d("getDateTaken(): dateTime = $dateTime")

        // The condition amounts to dateTime being non-null and not -1. A missing tag and a -1
        // value both return null.
        if ((dateTime == null || dateTime != -1L) && dateTime != null) {
            return Date(dateTime)
        }
        return null
    }

    private fun getCoordinates(exifInterface: ExifInterface): LatLng? {
        val latLng = exifInterface.latLong

        Timber.d("getCoordinates(): latLng = $latLng")

        // latLong is a [latitude, longitude] array, so at least two entries are required before
        // building a LatLng.
        if (latLng != null && latLng.size > 1) {
            return LatLng(latLng[0], latLng[1])
        }
        return null
    }

    private fun getOrientation(exifInterface: ExifInterface): Int {
        // 0 is ExifInterface's undefined orientation, returned when the tag is absent.
        return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    }
}
