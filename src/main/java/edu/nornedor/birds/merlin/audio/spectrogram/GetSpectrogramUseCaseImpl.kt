/*
 * Turns 16-bit audio into a colored spectrogram bitmap. getSpectrogram cuts the samples into
 * non-overlapping frames, applies a Hamming window, takes FFT magnitudes and scales them
 * logarithmically into 0..1. getBitmap then colors each value through the ColorInterpolator, flips
 * the image so frame index runs along x and frequency runs upward, and widens it. Changing config
 * rebuilds the window and interpolator so they always match the current settings.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import edu.nornedor.birds.merlin.audio.view.SpectrogramConfig
import io.reactivex.Maybe
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sqrt

/**
 * @property context used to get Glide's bitmap pool
 */
class GetSpectrogramUseCaseImpl(private val context: Context) : GetSpectrogramUseCase {

  override var config: SpectrogramConfig = SpectrogramConfig()
    set(value) {
      // The field must be assigned first, because getHammingWindow reads fftSampleSize from the
      // new config.
      field = value
      colorInterpolator = ColorInterpolator(value.colorMap)
      window = getHammingWindow()
    }
  /**
   * Declared after config so that config is already set when this initializer and the window's
   * run.
   */
  private var colorInterpolator: ColorInterpolator = ColorInterpolator(config.colorMap)
  /**
   * Built from fftSampleSize and rebuilt whenever the config changes.
   */
  private var window: DoubleArray = getHammingWindow()
  private val fftSampleSize: Int
    get() {
      return config.fftSampleSize
    }
  private val contrast: Float
    get() {
      return config.contrast
    }
  private val bitmapPool: BitmapPool by lazy { Glide.get(context).bitmapPool }

  override fun getBitmap(audio: ShortArray): Maybe<Bitmap> {
    return getSpectrogram(audio)
      .map { spectrogram ->
        val width = spectrogram.size
        // map runs only after onSuccess, which requires at least one frame, so first() has an
        // element here.
        val height = spectrogram.first().size
        val pixels = IntArray(width * height)
        if (height > 0) {
          (0 until height).forEach { j ->
            (0 until width).forEach { i ->
              pixels[i + j * width] =
                colorInterpolator.getInterpolatedColor(spectrogram[i][j].toFloat() * contrast)
            }
          }
        }
        // The pooled bitmap is only scratch space; the flipped copy below is a new bitmap, so the
        // pooled one can go back to the pool at once.
        val bitmap = bitmapPool.get(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        val matrix = Matrix()
        // Mirrors vertically about the center, putting bin 0, the lowest frequency, at the bottom.
        matrix.postScale(1f, -1f, width / 2f, height / 2f)
        val spectrogramBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        returnToPool(bitmap)
        // Stretches the width by WIDTH_RATIO, e.g. 86 frames become 172 pixels, while the height
        // stays one pixel per bin.
        Bitmap.createScaledBitmap(
          spectrogramBitmap,
          spectrogramBitmap.width * WIDTH_RATIO,
          spectrogramBitmap.height,
          true
        )
      }
  }

  private fun getSpectrogram(audio: ShortArray): Maybe<Array<DoubleArray>> {
    return Maybe.create<Array<DoubleArray>> { emitter ->
      val length = audio.size / fftSampleSize
      val buffers = Array(length) { DoubleArray(fftSampleSize) }
      for (i in 0 until length) {
        for (j in 0 until fftSampleSize) {
          buffers[i][j] = audio[i * fftSampleSize + j] * window[j]
        }
      }

      val amplitudesT = Array(length) { buffers[it].getMagnitudes() }
      if (amplitudesT.isNotEmpty()) {
        val size = amplitudesT[0].size
        val amps = Array(length) { DoubleArray(size) }
        var max = Double.MIN_VALUE
        var min = Double.MAX_VALUE
        (0 until length).forEach { i ->
          (0 until size).forEach { j ->
            if (amplitudesT[i][j] > max) {
              max = amplitudesT[i][j]
            } else if (amplitudesT[i][j] < min) {
              min = amplitudesT[i][j]
            }
          }
        }
        min = Math.max(min, config.minAmplitude)
        // Values below minAmplitude become 0, and the rest map to ln(a / min) / ln(max / min), so
        // min gives 0 and max gives 1; with min 0.01 and max 100, an amplitude of 1 gives 0.5.
        val scale = ln(max / min)
        (0 until length).forEach { i ->
          (0 until size).forEach { j ->
            amps[i][j] =
              if (amplitudesT[i][j] < config.minAmplitude)
                0.0
              else
                ln(amplitudesT[i][j] / min) / scale
          }
        }
        if (!emitter.isDisposed) {
          emitter.onSuccess(amps)
        }
      }
      if (!emitter.isDisposed) {
        emitter.onComplete()
      }
    }
  }

  private fun getHammingWindow(size: Int = fftSampleSize): DoubleArray {
    // Each weight is 0.54 - 0.46 cos(2πi / (size - 1)), so the ends are 0.08 and the middle is
    // near 1.0, tapering each frame toward its edges.
    val window = DoubleArray(size)
    (0 until size).forEach { i -> window[i] = 0.54 - 0.46 * cos(2 * Math.PI * i / (size - 1)) }
    return window
  }

  private fun DoubleArray.getMagnitudes(): DoubleArray {
    val n = this.size
    val y = FloatArray(this.size) { this[it].toFloat() }

    // The transform works in place on this frame, overwriting the windowed samples.
    val fft = FFT(n / 2, -1)
    fft.transform(this)

    // Adjacent pairs in the first half of the result are taken as real and imaginary parts; for n
    // = 512 that means i runs 0, 2 … 254 and fills 128 magnitudes, one per bin.
    val m = DoubleArray(n / 4)
    (0 until n / 2 step 2).forEach { i ->
      m[i / 2] = sqrt(this[i] * this[i] + this[i + 1] * this[i + 1])
    }

    return m
  }

  private fun returnToPool(bitmap: Bitmap) {
    // A recycled bitmap is not handed back to the pool.
    if (!bitmap.isRecycled) {
      bitmapPool.put(bitmap)
    }
  }

  companion object {
    private const val OVERLAP_FACTOR = 1
    private const val WIDTH_RATIO = 2
  }
}
