/*
 * Builds an AudioConversionItem for an audio Uri by probing it with FFprobe inside a Single. The
 * probe's media information supplies the file name and duration. A timestamp name is used when the
 * name is missing, and a zero duration when the duration is missing.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class CreateConversionItemUseCaseImpl(
    private val context: Context
) : CreateConversionItemUseCase {

    override fun createItem(audioUri: Uri): Single<AudioConversionItem> =
        Single.create { emitter: SingleEmitter<AudioConversionItem> ->
            val inputPath = FFmpegKitConfig.getSafParameterForRead(
                context,
                audioUri
            )
            // Probing blocks the subscribing thread. An exception thrown here reaches the
            // subscriber as an error through Single.create.
            val info = FFprobeKit.getMediaInformation(inputPath).mediaInformation
            // Keeps the text after the last slash, so /a/b/track.m4a gives track.m4a.
            val fileName = info.getStringProperty("filename")?.substringAfterLast("/")
            // The stored duration is this value times 1000, so 12 becomes 12000.
            val duration = info.getNumberProperty("duration") ?: 0L
            val now = Date()
            val emptyUri = Uri.EMPTY
            val item = AudioConversionItem(
                audioUri,
                emptyUri,
                fileName ?: newFileName(),
                now,
                now,
                duration * 1000
            )
            Timber.v("createImportItem(): $item")
            if (!emitter.isDisposed) {
                emitter.onSuccess(item)
            }
        }

    companion object {
        /**
         * The pattern gives underscore-separated timestamps from year down to second.
         */
        private val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US)
        private fun newFileName() = sdf.format(Date())
    }
}
