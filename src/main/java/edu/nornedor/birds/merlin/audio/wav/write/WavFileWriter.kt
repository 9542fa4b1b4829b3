package edu.nornedor.birds.merlin.audio.wav.write

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import java.io.Closeable

/**
 * Writes audio either with the "old" File API or with MediaStore and scoped storage.
 */
interface WavFileWriter : Closeable {
    val fileName: String
    fun write(data: ShortArray)
    val uri: Uri
    /**
     * Finishes the recording and emits its Uri; cancel instead discards what was written.
     */
    fun closeFile(): Single<Uri>
    fun cancel(): Completable
}
