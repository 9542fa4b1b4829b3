/*
 * Builds a static spectrogram from a WAV file in one Rx chain. It reads the samples, turns them
 * into frequency data, renders that data to a bitmap and saves the bitmap as a file. Any error in
 * those steps is logged with the URI and becomes a Failure result, so the returned Single does not
 * itself error. The work is subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import android.net.Uri
import androidx.annotation.VisibleForTesting
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.v2.AudioSamplesSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.CreateSpectrogramBitmapUseCase
import edu.nornedor.birds.merlin.audio.wav.read.ReadWavFileUseCase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

internal class GenerateStaticSpectrogramUseCaseImpl(
    private val audioSamplesSpectrogramGenerator: AudioSamplesSpectrogramGenerator,
    private val saveSpectrogramUseCase: SaveSpectrogramUseCase,
    private val readWavFileUseCase: ReadWavFileUseCase,
    private val createBitmapUseCase: CreateSpectrogramBitmapUseCase
) : GenerateStaticSpectrogramUseCase {

    override fun generateSpectrogram(audioFileUri: Uri): Single<StaticSpectrogramResult> {
        // doOnError comes before onErrorReturn so each failure is logged before it becomes a
        // Failure.
        return readWavFileUseCase.read(audioFileUri)
            .map { audioSamplesSpectrogramGenerator.getSpectrogram(it) }
            .map { getBitmap(it) }
            .flatMap { saveSpectrogramUseCase.save(it) }
            .doOnError { Timber.e(it, "generateSpectrogram(): $audioFileUri") }
            .map<StaticSpectrogramResult> { StaticSpectrogramResult.Success(it) }
            .onErrorReturn { StaticSpectrogramResult.Failure(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Bitmap width and height come straight from the frequency data. The two flags are fixed for
     * every static spectrogram.
     */
    @VisibleForTesting
    fun getBitmap(freqData: FrequencyData) = createBitmapUseCase.createBitmap(
        freqData.data,
        CreateSpectrogramBitmapUseCase.SpectrogramBitmapConfig(
            freqData.width,
            freqData.height,
            false,
            true
        )
    )

}
