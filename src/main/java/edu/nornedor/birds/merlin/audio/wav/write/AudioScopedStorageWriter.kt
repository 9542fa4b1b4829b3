/*
 * Records audio into MediaStore under scoped storage in two passes. While recording, raw samples
 * stream into a pending temporary item. On close, a second pending item receives a WAV header
 * sized from the byte count, followed by a copy of the temporary data. Both items and their output
 * streams are created up front in the constructor, so write, close and cancel all act on that
 * shared state. Closing clears the pending flag on the final item and deletes the temporary one;
 * cancelling deletes both. Close consumes the final item's output stream, so it can run only once.
 */
package edu.nornedor.birds.merlin.audio.wav.write

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.FileUtils
import android.provider.MediaStore
import edu.nornedor.birds.merlin.audio.RELATIVE_PATH
import io.reactivex.Completable
import io.reactivex.Single
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import timber.log.Timber

internal class AudioScopedStorageWriter(
    private val name: String,
    private val waveConfig: WaveConfig,
    private val context: Context
) : WavFileWriter {

    private val collection: Uri
    private val tmpAudio: ContentValues
    private val newAudio: ContentValues

    /**
     * A URI is null when its insert returned null, and then every later step skips its work for
     * that item through the safe calls.
     */
    private val tmpUri: Uri?
    private val tmpOutputStream: OutputStream?

    private val newAudioUri: Uri?
    private val newAudioOutputStream: OutputStream?
    private var byteCount = 0L

    init {
        collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        tmpAudio = ContentValues().apply {
            put(MediaStore.Audio.Media.DISPLAY_NAME, "tmp_$name")
            put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")
            put(MediaStore.Audio.Media.RELATIVE_PATH, RELATIVE_PATH)
            put(MediaStore.Audio.Media.IS_PENDING, 1)
        }
        newAudio = ContentValues().apply {
            put(MediaStore.Audio.Media.DISPLAY_NAME, name)
            put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")
            put(MediaStore.Audio.Media.RELATIVE_PATH, RELATIVE_PATH)
            put(MediaStore.Audio.Media.IS_PENDING, 1)
        }
        tmpUri = context.contentResolver.insert(collection, tmpAudio)
        newAudioUri = context.contentResolver.insert(collection, newAudio)
        tmpOutputStream = tmpUri?.let { context.contentResolver.openOutputStream(it, "w") }
        newAudioOutputStream =
            newAudioUri?.let { context.contentResolver.openOutputStream(it, "w") }
    }

    override val fileName: String
        get() = name

    /**
     * Each sample becomes two bytes in the device's native order, so 3 samples give a 6-byte
     * buffer. byteCount grows only after a successful write, so it matches what the temporary item
     * holds and later serves as the header's data length. Nothing is written if the temporary
     * stream is null, and a failing chunk is logged and dropped.
     */
    override fun write(data: ShortArray) {
        tmpOutputStream?.let { stream ->
            val bb = ByteBuffer.allocate(data.size * 2).order(ByteOrder.nativeOrder())
            data.forEach { bb.putShort(it) }
            try {
                val bytes = bb.array()
                stream.write(bytes)
                byteCount += bytes.size
            } catch (e: Exception) {
                Timber.e(e, "write()")
            }
        }
    }

    /**
     * Throws if the final item could not be inserted.
     */
    override val uri: Uri
        get() = newAudioUri!!

    /**
     * Runs close() on subscription and emits the final URI or any exception thrown while closing;
     * the isDisposed checks keep signals from reaching a subscriber that has already gone.
     */
    override fun closeFile(): Single<Uri> {
        return Single.create<Uri> { emitter ->
            try {
                close()
                if (!emitter.isDisposed) {
                    emitter.onSuccess(newAudioUri!!)
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * The temporary stream must be flushed and closed before writeNewAudio reopens the item for
     * reading, and the temporary item is deleted only after its data has been copied.
     */
    override fun close() {
        closeTmpOutputStream()
        writeNewAudio()
        finishWrite()
        deleteTempAudio()
        Timber.v("close(): saved audio to MediaStore $newAudioUri")
    }

    private fun closeTmpOutputStream() {
        tmpOutputStream?.run {
            flush()
            close()
        }
    }

    private fun deleteTempAudio() {
        tmpUri?.run {
            context.contentResolver.delete(this, null, null)
        }
    }

    /**
     * Runs only when subscribed; it releases both streams and removes both MediaStore items, so no
     * pending item is left behind.
     */
    override fun cancel(): Completable {
        return Completable.fromAction {
            closeTmpOutputStream()
            newAudioOutputStream?.close()
            deleteTempAudio()
            newAudioUri?.let { uri ->
                context.contentResolver.delete(uri, null, null)
                Timber.v("cancel(): deleted $uri")
            }
        }
    }

    @Throws(IOException::class)
    private fun writeNewAudio() {
        // The header is built from byteCount before the copy, because it must precede the sample
        // data in the output.
        val header = WaveHeaderHelper.getHeader(waveConfig, byteCount)
        // use closes the final item's stream when the block ends, even if writing or copying
        // throws.
        newAudioOutputStream?.use {
            /* the wave header */
            it.write(header)

            /* copy from the temp audio file to the new audio file */
            tmpUri?.let { uri ->
                context.contentResolver.openInputStream(uri)?.use { ins ->
                    FileUtils.copy(ins, it)
                }
            }
            it.flush()
        }
    }

    /**
     * Setting IS_PENDING to 0 makes the finished item visible to other apps; while it is pending
     * only this app can see it.
     */
    private fun finishWrite() {
        newAudioUri?.let { uri ->
            newAudio.put(MediaStore.Audio.Media.IS_PENDING, 0)
            context.contentResolver.update(uri, newAudio, null, null)
        }
    }

    companion object {
        private const val TEMP_EXTENSION = "tmp"
    }
}
