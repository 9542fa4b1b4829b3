/*
 * Reserves the destination for a converted WAV file in the shared audio collection and later
 * publishes it. On API 29 and above, it inserts a pending MediaStore row under RELATIVE_PATH, with
 * a name made unique by querying MediaStore. close must run after the file is written, to clear
 * the pending flag. Below API 29, it picks a unique file in the public Music/Merlin folder and
 * inserts a row pointing at its absolute path; there close does nothing.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import edu.nornedor.birds.merlin.audio.RELATIVE_PATH
import io.reactivex.Single
import java.io.File
import timber.log.Timber

class GetConversionOutputParamsUseCaseImpl(
    private val context: Context
) : GetConversionOutputParamsUseCase {
    /**
     * The MediaStore insert runs when this method is called, not when the returned Single is
     * subscribed.
     */
    override fun getConversionOutputUri(item: AudioConversionItem) =
        if (isScopedStorage()) {
            createOutputFileAndroidQ(item)
        } else {
            createOutputFileOlderSdk(item)
        }

    /**
     * This reads item.destinationUri, so the item must carry the Uri returned by
     * getConversionOutputUri. Clearing IS_PENDING lets other apps see the row.
     */
    override fun close(item: AudioConversionItem) {
        Timber.v("finishCreate(): $item")
        if (isScopedStorage()) {
            val values = ContentValues()
            values.put(MediaStore.Audio.Media.IS_PENDING, 0)
            context.contentResolver.update(
                item.destinationUri,
                values,
                null,
                null
            )
        }
    }

    private fun createOutputFileOlderSdk(
        audioConversionItem: AudioConversionItem
    ): Single<GetConversionOutputParamsUseCase.ConversionOutputParams> {
        Timber.v("createOutputFileOlderSdk(): ${audioConversionItem.originalUri}")
        val musicPath =
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC
            )
        val musicDir = File(musicPath, "Merlin")
        musicDir.mkdirs()
        // The base name is kept and the extension switched, so clip.m4a becomes clip.wav before
        // uniqueFile adds a counter if needed.
        val originalNameWav = File(audioConversionItem.name).nameWithoutExtension + ".wav"
        val file = File(musicDir, originalNameWav).uniqueFile()

        val contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav")
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        // DATE_ADDED is in seconds, hence milliseconds divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        val audioFileUri = context.contentResolver.insert(contentUri, values)
        // A null insert result is reported as an error through the Single instead of being thrown.
        return if (audioFileUri == null) {
            Single.error(IllegalArgumentException("null resulting uri"))
        } else {
            Single.just(
                GetConversionOutputParamsUseCase.ConversionOutputParams(
                    uri = audioFileUri,
                    name = file.name
                )
            )
        }
    }

    private fun createOutputFileAndroidQ(
        audioConversionItem: AudioConversionItem
    ): Single<GetConversionOutputParamsUseCase.ConversionOutputParams> {
        Timber.v("createOutputFileAndroidQ(): ${audioConversionItem.originalUri}")
        val audioCollection = MediaStore.Audio.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL_PRIMARY
        )
        val displayName =
            audioConversionItem.name.getUniqueSoundLibraryItemName(context)
        Timber.v("createOutputFileAndroidQ(): display name = $displayName")
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav")
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, RELATIVE_PATH)
        // The row stays hidden from other apps while FFmpeg writes it, until close resets the flag
        // to 0.
        values.put(MediaStore.Audio.Media.IS_PENDING, 1)
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        val audioFileUri = context.contentResolver.insert(audioCollection, values)
        return if (audioFileUri == null) {
            Single.error(IllegalArgumentException("null resulting uri"))
        } else {
            Single.just(
                GetConversionOutputParamsUseCase.ConversionOutputParams(
                    uri = audioFileUri,
                    name = displayName
                )
            )
        }
    }
}
