/*
 * Transcodes one audio item into a WAV file with FFmpegKit and exposes the run as an RxJava
 * Completable. convert turns the item's source and destination Uris into storage-access parameters
 * that FFmpeg can open. It builds the command from the injected output config and runs it
 * asynchronously. The completion callback maps FFmpeg's return code to onComplete or onError, and
 * disposing the Completable cancels the running session.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.content.Context
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import io.reactivex.Completable
import timber.log.Timber

class ConvertAudioUseCaseImpl(
    private val context: Context,
    private val outputConfig: ConversionOutputConfig
) : ConvertAudioUseCase {

    override fun convert(item: AudioConversionItem): Completable =
        Completable.create { emitter ->
            try {
                // Any exception in this block goes to the catch below and becomes onError,
                // including the NullPointerException from input!! or outputFile!! when a Uri
                // cannot be resolved.
                val input = FFmpegKitConfig.getSafParameterForRead(
                    context,
                    item.originalUri
                )
                val outputFile = FFmpegKitConfig.getSafParameterForWrite(
                    context,
                    item.destinationUri
                )
                val session = FFmpegKit.executeAsync(
                    getFfmpegCommand(
                        inputPath = input!!,
                        outputPath = outputFile!!
                    ),
                    { completedSession ->
                        if (!emitter.isDisposed) {
                            // Only a success return code completes; every other code errors, with
                            // the session's fail stack trace as the message.
                            if (ReturnCode.isSuccess(completedSession.returnCode)) {
                                emitter.onComplete()
                            } else {
                                emitter.onError(RuntimeException(completedSession.failStackTrace))
                            }
                        }
                    },
                    { message ->
                        Timber.v("convert(): FFMPEG -> ${message.message}")
                    },
                    { statistics ->
                        Timber.v("convert(): FFMPEG STATS -> $statistics")
                    }
                )
                // This is registered after the session starts, so disposing the Completable stops
                // FFmpeg instead of letting it keep writing the destination.
                emitter.setCancellable {
                    Timber.v("convert(): cancelling session $session")
                    session.cancel()
                }
            } catch (e: Exception) {
                Timber.e(e, "convert()")
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }

    /**
     * -y overwrites an existing output, and -ac and -ar set the channel count and sample rate.
     * With 1 channel and 48000 Hz, the command reads -y -i IN -ac 1 -ar 48000 -c:a pcm_s16le -f
     * wav OUT, which is 16-bit little-endian PCM in a WAV container.
     */
    private fun getFfmpegCommand(
        inputPath: String,
        outputPath: String
    ): String =
        "-y -i $inputPath " +
        "-ac ${outputConfig.numChannels} " +
        "-ar ${outputConfig.samplingRate} " +
        "-c:a pcm_s16le " +
        "-f wav " +
        outputPath
}
