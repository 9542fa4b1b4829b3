/*
 * Stores a recording as a WAV entry in the device's shared audio MediaStore collection. Assigning
 * audioFileName inserts the media row and, below Android 10, also picks a file path. write
 * forwards samples to AudioEngine. save hands AudioEngine either a write descriptor for the row
 * (Android 10+) or the file path, then marks the row finished, while cancel deletes the row
 * instead. audioFileName must therefore be set before write, save or cancel, because uri and file,
 * which all three use, come from it.
 */
package edu.nornedor.birds.merlin.audio.record.service

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import edu.nornedor.birds.merlin.audio.RELATIVE_PATH
import edu.nornedor.birds.merlin.audio.record.AudioFileName
import edu.nornedor.birds.merlin.audio.record.GetAudioFileDestFolderUseCase
import edu.nornedor.birds.merlin.audio.conversion.uniqueFile
import edu.nornedor.birds.merlin.audio_engine.AudioEngine
import java.io.File
import java.util.Date
import kotlin.properties.Delegates
import timber.log.Timber

class AudioFileWriterImpl(
    private val context: Context,
    private val destDirUseCase: GetAudioFileDestFolderUseCase,
) : AudioFileWriter {

    // NOTE: This will be used only if targeting Android 9.0 (API Level 28) and lower.
    private var file: File? = null

    /**
     * Chosen once at construction: on Android 10+ the primary external volume, otherwise the
     * legacy external audio URI.
     */
    private val collection: Uri =
        if (isScopedStorage()) {
            // NOTE: When saving to the external volume, ensure that you organize media files
            // within a sensible directory hierarchy and also avoid creating too many directories
            // because it might lead to degraded performance.
            MediaStore.Audio.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            )
        } else {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }

    /**
     * Stays Uri.EMPTY until a name is set, and becomes Uri.EMPTY again when the MediaStore insert
     * returns null; cancel skips deletion in that case.
     */
    private var uri: Uri = Uri.EMPTY

    /**
     * onChange runs on every assignment, even of an equal name, so each assignment inserts a new
     * MediaStore row.
     */
    override var audioFileName: AudioFileName by Delegates.observable(
        initialValue = AudioFileName(),
        onChange = { _, _, name ->
            var displayName = name.displayName

            // NOTE: This will be used only if targeting Android 9.0 (API Level 28) and lower.
            if (!isScopedStorage()) {
                // Only this path strips the characters \ / : * ? " < > |, so "a/b:c" becomes
                // "abc"; on Android 10+ the display name goes to MediaStore unchanged. The file is
                // set before getContentValues because the pre-Android-10 values take DISPLAY_NAME
                // and DATA from it.
                val fileName = sanitizeFileName(displayName)
                file = File(destDirUseCase.destDir, fileName).uniqueFile()
            }

            val contentValues = getContentValues(displayName)
            uri = createUri(contentValues) ?: Uri.EMPTY
        }
    )

    override fun write(audio: FloatArray) {
        AudioEngine.write(audio)
    }

    override fun cancel() {
        Timber.v("cancel(): deleting $uri")
        // A failed deletion is only logged, so AudioEngine.cancel still runs afterwards.
        if (uri != Uri.EMPTY) {
            try {
                context.contentResolver.delete(uri, null, null)
            } catch (e: Throwable) {
                Timber.w(e, "cancel(): error deleting canceled recording")
            }
        }
        AudioEngine.cancel()
    }

    override fun save(): Uri {
        if (isScopedStorage()) {
            Timber.v("save(): calling AudioEngine to save $uri")
            context.contentResolver.openFileDescriptor(uri, "w")?.let {
                // detachFd passes ownership of the descriptor to AudioEngine, so the
                // ParcelFileDescriptor no longer closes it.
                AudioEngine.saveWavFile(it.detachFd())
            }
        } else {
            Timber.v("save(): calling AudioEngine to save $file")
            file?.let {
                AudioEngine.saveWavFile(it.absolutePath)
            }
        }
        finishWriting()

        // Both paths return the MediaStore row rather than the file path; it is Uri.EMPTY if the
        // insert returned null.
        return uri
    }

    private fun finishWriting() {
        val values = ContentValues().apply {
            // MediaStore dates are in seconds, so 12,345,678 ms is stored as 12,345.
            put(MediaStore.Audio.Media.DATE_MODIFIED, Date().time / 1000)
            put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")

            if (isScopedStorage()) {
                // Clearing IS_PENDING, which was set to 1 at insert, makes the finished entry
                // visible to other apps.
                put(MediaStore.Audio.Media.IS_PENDING, 0)
            }
        }
        context.contentResolver.update(uri, values, null, null)
    }

    // region Helper Methods

    private fun isScopedStorage(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    private fun createUri(values: ContentValues): Uri? {
        return context.contentResolver.insert(collection, values)
    }

    private fun getContentValues(name: String): ContentValues {
        return ContentValues().apply {
            put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")
            put(MediaStore.Audio.Media.DATE_ADDED, Date().time / 1000)

            if (isScopedStorage()) {
                put(MediaStore.Audio.Media.DISPLAY_NAME, name)
                put(MediaStore.Audio.Media.RELATIVE_PATH, RELATIVE_PATH)
                // Keeps the row pending while audio is still being written, until finishWriting
                // resets it to 0.
                put(MediaStore.Audio.Media.IS_PENDING, 1)
            } else {
                file?.let {
                    put(MediaStore.Audio.Media.DISPLAY_NAME, it.name)
                    put(MediaStore.Audio.Media.DATA, it.absolutePath)
                }
            }
        }
    }

    private fun sanitizeFileName(fileName: String): String {
        return fileName.replace(Regex(INVALID_FILE_NAME_CHARS), "")
    }

    // endregion

    private companion object {

        const val INVALID_FILE_NAME_CHARS = "[\\\\/:*?\"<>|]"
    }
}
