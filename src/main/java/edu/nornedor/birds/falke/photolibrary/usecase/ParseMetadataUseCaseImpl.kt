/*
 * Reads EXIF data from a content Uri and turns it into a PhotoLibraryItem.Metadata holding
 * latitude, longitude, capture date and subject area. The result is delivered as a Single on the
 * io scheduler. getMetadata opens the stream once through getExif, then passes the same
 * ExifInterface to four independent readers, each of which may give null without failing the
 * whole. Failures to open or parse the stream reach the subscriber through onError. Unparsable
 * dates and subject areas are logged through Timber and become null fields.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.data.SubjectArea

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlin.math.abs

import timber.log.Timber

class ParseMetadataUseCaseImpl(private val context: Context) : ParseMetadataUseCase {

    /**
     * Everything inside create runs again for each subscription, so each subscriber reopens and
     * reparses the file. The isDisposed checks drop the result or error when the subscriber has
     * already gone.
     */
    override fun getMetadata(uri: Uri): Single<PhotoLibraryItem.Metadata> {
        return Single.create<PhotoLibraryItem.Metadata> { emitter ->
            Timber.v("getMetadata(): ${uri}")
            try {
                // A null or unreadable stream throws here and is reported through the catch below
                // instead of being thrown to the caller.
                val exif = getExif(uri)
                val metadata = PhotoLibraryItem.Metadata(
                    getLatitude(exif),
                    getLongitude(exif),
                    getPictureDateTime(exif),
                    getSubjectArea(exif)
                )
                Timber.v("getMetadata(${uri}): ${metadata}")
                if (!emitter.isDisposed) {
                    emitter.onSuccess(metadata)
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun getPictureDateTime(exif: ExifInterface): Date? {
        var date: Date? = null
        // Later tags are tried when the earlier one is absent or reading it throws. If none is
        // present the result is null.
        try {
            // Absence is turned into an exception so that the catch moves on to the next tag.
            exif.dateTime?.let {
                Timber.v("getPictureDateTime(): dateTime = ${it}")
                // The EXIF value is in milliseconds since the epoch, which Date takes directly.
                date = Date(it)
            } ?: throw IllegalStateException("dateTime is absent")
        } catch (e: Exception) { Timber.w(e, "getPictureDateTime()")
            try {
                exif.dateTimeOriginal?.let {
                    Timber.v("getPictureDateTime(): dateTimeOriginal = ${it}")
                    date = Date(it)
                } ?: throw IllegalStateException("dateTimeOriginal is absent")
            } catch (e: Exception) {
                Timber.w(e, "getPictureDateTime()")
                // Last fallback: when this tag is also missing, date stays null and nothing is
                // thrown.
                exif.dateTimeDigitized?.let {
                    Timber.v("getPictureDateTime(): dateTimeDigitized = ${it}")
                    date = Date(it)
                }
            }
        }
        return date
    }

    /**
     * The sign comes from the reference tag and the magnitude from latLong, so a southern ref
     * always gives a negative value. For example, latLong[0] of 33.9 with ref S gives -33.9, and
     * any other ref gives 33.9.
     */
    private fun getLatitude(exif: ExifInterface): Double? {
        val sign =
            if (exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) == ExifInterface.LATITUDE_SOUTH) -1 else 1
        // latLong is null when the GPS tags are missing, which makes the latitude null.
        return exif.latLong?.getOrNull(0)?.let { sign * abs(it) }
    }

    /**
     * Same scheme as getLatitude, using the west ref and index 1: -18.4 with ref E becomes 18.4.
     */
    private fun getLongitude(exif: ExifInterface): Double? {
        val sign =
            if (exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) == ExifInterface.LONGITUDE_WEST) -1 else 1
        return exif.latLong?.getOrNull(1)?.let { sign * abs(it) }
    }

    private fun getExif(uri: Uri): ExifInterface {
        // From Android Q on, MediaStore redacts location from the shared stream unless the
        // original is requested, so without this the coordinates could come back empty.
        val sourceUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.setRequireOriginal(uri)
        } else {
            uri
        }
        // use closes the stream once ExifInterface has read it, and the parsed tags stay available
        // afterwards.
        return context.contentResolver.openInputStream(sourceUri)
            .use {
                ExifInterface(it!!)
            }
    }

    /**
     * Only a value with exactly four comma-separated entries is used, so a tag with two or three
     * values gives null.
     */
    private fun getSubjectArea(exif: ExifInterface): SubjectArea? {
        var subjectArea: SubjectArea? = null
        exif.getAttribute(ExifInterface.TAG_SUBJECT_AREA)?.let { subjectAreaAttribute ->
            Timber.v("getSubjectArea(): $subjectAreaAttribute")
            val subjectAreaValues = subjectAreaAttribute.split(",")
            Timber.v("getSubjectArea(): subjectArea = $subjectAreaValues")
            if (subjectAreaValues.size == SUBJECT_AREA_DIMEN_COUNT) {
                subjectArea = buildSubjectArea(subjectAreaValues)
            }
        }
        return subjectArea
    }

    /**
     * Builds the subject area rectangle from its four exif values.
     */
    private fun buildSubjectArea(values: List<String>): SubjectArea? {
        // Entries are read in order into SubjectArea's four constructor arguments, so
        // "100,200,50,40" gives SubjectArea(100, 200, 50, 40). Any entry that is not a plain
        // integer, including one with surrounding spaces, makes toInt throw and the result null.
        return try {
            Timber.v("buildRect(): $values")
            val distanceFromLeftEdge: Int = values[0].toInt()
            val distanceFromTopEdge: Int = values[1].toInt()
            val width: Int = values[2].toInt()
            val height: Int = values[3].toInt()
            SubjectArea(distanceFromLeftEdge, distanceFromTopEdge, width, height)
        } catch (e: Exception) {
            Timber.w(e, "buildRect()")
            null
        }
    }

    companion object {
        /**
         * Number of values the subject-area tag must hold to build a SubjectArea.
         */
        private const val SUBJECT_AREA_DIMEN_COUNT = 4
    }


}
