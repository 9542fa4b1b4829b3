/*
 * Records audio straight into a plain file. A placeholder WAV header with zero data length is
 * written as soon as the stream opens, and samples are appended as they arrive. On close the
 * header is rewritten in place with the real length, and then the file is registered in
 * MediaStore. The content URI exists only after close has run; before that, uri yields Uri.EMPTY.
 * Cancelling closes the stream and deletes the file without touching MediaStore.
 */
package edu.nornedor.birds.merlin.audio.wav.write

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import timber.log.Timber

internal class FileApiWavFileWriter(
    private val context: Context,
    private val file: File,
    private val waveConfig: WaveConfig,
) : WavFileWriter {

    override val fileName: String
        get() = file.name

    private var contentUri: Uri? = null
    /**
     * Opened when the writer is constructed, truncating any existing file; the zero-length header
     * reserves the bytes that writeHeader later overwrites.
     */
    private val fos = FileOutputStream(file).apply { write(WaveHeaderHelper.getHeader(waveConfig, 0L)) }

    /**
     * Samples are packed as two native-order bytes each; a failing write is logged and that chunk
     * is lost.
     */
    override fun write(data: ShortArray) {
        val bb = ByteBuffer.allocate(data.size * 2).order(ByteOrder.nativeOrder())
        data.forEach { bb.putShort(it) }
        try {
            fos.write(bb.array())
        } catch (e: Exception) {
            Timber.e(e, "write()")
        }
    }

    /* When not using scoped storage */
    override val uri: Uri
        get() = contentUri ?: Uri.EMPTY

    override fun closeFile(): Single<Uri> {
        return Single.create { emitter ->
            close()
            emitter.onSuccess(uri)
        }
    }

    override fun cancel(): Completable {
        return Completable.fromAction {
            closeOutputStream()
            file.delete()
            Timber.v("cancel(): deleted $file")
        }
    }

    override fun close() {
        closeOutputStream()
        writeHeader()
        saveToMediaStore()
    }

    private fun closeOutputStream() {
        try {
            fos.close()
            Timber.v("close(): saved audio to $file")
        } catch (e: Exception) {
            Timber.i(e)
        }
    }

    private fun saveToMediaStore() {
        // MediaStore date columns are in seconds, hence the division of the millisecond clock.
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues().apply {
            put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")
            put(MediaStore.Audio.Media.DATE_ADDED, now)
            put(MediaStore.Audio.Media.DATE_MODIFIED, now)
            put(MediaStore.Audio.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Audio.Media.DATA, file.absolutePath)
        }
        contentUri = context.contentResolver.insert(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    private fun writeHeader() {
        // The data length is the file size minus the header, so a file of HEADER_SIZE + 2048 bytes
        // declares 2048 data bytes.
        val header = WaveHeaderHelper.getHeader(waveConfig, file.length() - WaveHeaderHelper.HEADER_SIZE)
        // Seeking to 0 overwrites only the header bytes and leaves the samples after them
        // untouched.
        RandomAccessFile(file, "rw").use {
            it.seek(0)
            it.write(header)
        }
    }

}
