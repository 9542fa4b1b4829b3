/*
 * Stores received DgImage photos in a shared Pictures folder and checks whether a file name was
 * already received. On Q and newer, save writes the bytes to a cache temp file, adds GPS EXIF
 * data, then copies them into a MediaStore entry. On older versions it writes straight into the
 * public folder, tags the file and hands it to the media scanner. Both paths run on the io
 * scheduler and add a location only when the timestamp in the name is recent.
 */
package com.labs.merlinbirdid.swarovski.dg.images

import android.net.Uri
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import com.labs.merlinbirdid.core.util.media.MediaStoreUtil
import com.labs.merlinbirdid.swarovski.dg.GpsLocationProvider
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider
import com.labs.merlinbirdid.util.BaseApplication
import com.pelberio.api.gettingstarted.mqtt.DgImage
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

object ImageFileManager {

    /**
     * Upper bound on waiting for a location fix; after it the image is kept without GPS data.
     */
    private const val CURRENT_LOCATION_TIMEOUT_SECONDS = 2L

    /**
     * Relative path given to MediaStore on Q and newer; it names the same folder that getFinderDir
     * resolves as an absolute directory for older versions.
     */
    private val finderPicturesRelativePath: String =
        "${Environment.DIRECTORY_PICTURES}/Swarovski Optik dG - Merlin"

    private fun getFinderDir(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Swarovski Optik dG - Merlin")
            .apply { if (!exists()) mkdirs() }

    private fun getFileForImage(image: DgImage): File =
        getFileForImage(image.fileName)

    /**
     * Throws IllegalArgumentException unless the canonical path lies strictly below the finder
     * folder, so a name such as "../x" is rejected.
     */
    fun getFileForImage(filename: String): File {
        val finderDir = getFinderDir()
        val file = File(finderDir, filename)
        require(file.canonicalPath.startsWith(finderDir.canonicalPath + File.separator)) {
            "File name $filename does not resolve inside ${finderDir.absolutePath}"
        }
        return file
    }

    private fun createInMediaStore(image: DgImage) = MediaStoreUtil.createImageUri(
        image.fileName,
        BaseApplication.context,
        true,
        finderPicturesRelativePath
    )

    fun save(image: DgImage): Completable =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) saveImageSdk29(image) else saveImagePreSdk29(image)

    private fun saveImagePreSdk29(image: DgImage): Completable {
        Timber.v("saveImagePreSdk29()")

        // Runs on the caller's thread before subscription, so a rejected name throws from save
        // instead of reaching the Completable's error path.
        val fileForImage = getFileForImage(image)

        return Completable
            .create { emitter ->
                fileForImage.writeBytes(image.data)
                if (!emitter.isDisposed) emitter.onComplete()
            }
            .andThen(saveLocationToExif(fileForImage, image))
            .andThen(updateMediaScanner(fileForImage))
            .doOnError { Timber.w(it, "saveImagePreSdk29(): error saving file ${fileForImage.absolutePath}") }
            .subscribeOn(Schedulers.io())
    }

    private fun saveImageSdk29(image: DgImage): Completable {
        Timber.v("saveImageSdk29()")

        // Created eagerly on the calling thread; ExifInterface edits by file path, so the image is
        // staged here before its bytes reach MediaStore.
        val tempFile = File.createTempFile(File(image.fileName).name, null, BaseApplication.context.cacheDir)
        tempFile.deleteOnExit()
        Timber.v("saveImageSdk29(): created include_edit_bird_id_answers file ${tempFile.absolutePath}")

        return Completable.create { emitter ->
            tempFile.outputStream().use {
                Timber.v("saveImageSdk29(): writing include_edit_bird_id_answers file")
                it.write(image.data)
                it.flush()
            }
            if (!emitter.isDisposed) emitter.onComplete()
        }
            .andThen(saveLocationToExif(tempFile, image))
            .andThen(
                Completable.create { emitter ->
                    createInMediaStore(image)?.let { uri ->
                        Timber.v("saveImageSdk29(): writing file contents to MediaStore at $uri")
                        // Reads the temp file after the EXIF step so the copy includes any GPS
                        // tags; a null URI skips writing, but the chain still completes.
                        MediaStoreUtil.writeImage(uri, BaseApplication.context, tempFile.readBytes())
                    }
                    if (!emitter.isDisposed) emitter.onComplete()
                }
            )
            .doOnEvent {
                // doOnEvent fires on both completion and error, so the temp file is removed either
                // way; deleteOnExit is only a fallback.
                Timber.v("saveImageSdk29(): deleting $tempFile")
                tempFile.delete()
            }
            .doOnError { Timber.w(it, "saveImageSdk29(): error saving file ${image.fileName}: $tempFile") }
            .subscribeOn(Schedulers.io())
    }

    /**
     * scanFile is asynchronous and no callback is passed, so this completes without waiting for
     * the scan.
     */
    private fun updateMediaScanner(file: File) =
        Completable.create { emitter ->
            MediaScannerConnection.scanFile(BaseApplication.context, arrayOf(file.absolutePath), null, null)
            if (!emitter.isDisposed) emitter.onComplete()
        }

    fun contained(fileName: String): Boolean {
        val ContentProviderUri = Uri.withAppendedPath(
            ReceivedImagesContentProvider.Contract.CONTENT_URI,
            "${ReceivedImagesContentProvider.Contract.FILE_NAME}/$fileName"
        )
        Timber.d("contained(): querying $ContentProviderUri")
        // True only when the provider returns a cursor with at least one row; a null cursor counts
        // as absent.
        return (BaseApplication.context.contentResolver.query(ContentProviderUri, null, null, null, null, null)
            ?.use { cursor -> cursor.moveToNext() } == true)
            .also { Timber.d("contained(): $fileName exists = $it") }
    }

    private fun saveLocationToExif(imgFile: File, image: DgImage) =
        Completable.create { emitter ->
            Timber.d("saveLocationToExif()")
            if (shouldRecordLocation(image.fileName)) {
                // Takes the first location within the timeout; a timeout or provider error still
                // completes the emitter, so a missing fix never fails the save.
                GpsLocationProvider.lastKnownLocation
                    .timeout(CURRENT_LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .take(1)
                    .doOnNext { location ->
                        Timber.d("saveLocationToExif(): doOnNext -> $location")
                        ExifInterface(imgFile.absolutePath).apply {
                            setGpsInfo(location)
                            saveAttributes()
                        }
                        emitter.onComplete()
                    }
                    .subscribeBy(
                        onError = {
                            Timber.i(it, "saveLocationToExif()")
                            emitter.onComplete()
                        }
                    )
            } else {
                Timber.d("saveLocationToExif(): skipping due to timestamp limit")
                emitter.onComplete()
            }
        }

    private fun shouldRecordLocation(filename: String): Boolean {
        Timber.v("shouldRecordLocation()")
        // Unparseable names yield false; otherwise the clock must not be past the name's time plus
        // 15 minutes, so a photo stamped 10:00:00 is tagged until 10:15:00.
        return parseDateFromImageFileName(filename)?.let { date ->
            LocalDateTime.now() <= date.plusMinutes(15)
        } ?: false
    }

    // Date and time are the third and fourth "_"-separated parts of the file name
    private fun parseDateFromImageFileName(text: String): LocalDateTime? =
        try {
            val dateFormat = DateTimeFormatter.ofPattern("yyyyMMdd")
            val timeFormat = DateTimeFormatter.ofPattern("HHmmss")
            // Only a ".jpeg" suffix is stripped; with ".jpg" the time part becomes "HHmmss.jpg"
            // and fails to parse, and fewer than four parts also gives null.
            val dateAndTime = text.removeSuffix(".jpeg").split("_")

            val date = LocalDate.parse(dateAndTime[2], dateFormat)
            val time = LocalTime.parse(dateAndTime[3], timeFormat)

            LocalDateTime.of(date, time)
        } catch (e: Exception) {
            Timber.d(e, "parseDateFromImageFileName(): ignoring exception")
            null
        }
}
