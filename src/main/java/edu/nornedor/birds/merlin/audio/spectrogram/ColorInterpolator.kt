/*
 * Maps a value in 0..1 onto a color map by blending the two nearest colors channel by channel,
 * clamping values outside the range to the end colors.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import android.graphics.Color
import edu.nornedor.birds.merlin.audio.view.SpectrogramConfig
import kotlin.math.roundToInt

class ColorInterpolator(private val colorMap: SpectrogramConfig.ColorMap) {

  private val colors: IntArray = colorMap.colors

  fun getInterpolatedColor(unit: Float): Int {
    if (unit <= 0) {
      return colors[0]
    }
    if (unit >= 1) {
      return colors[colors.size - 1]
    }
    // With 3 colors and unit 0.75, p is 1.5, so i is 1 and colors[1] and colors[2] are blended
    // half and half; the clamps above keep i + 1 in range.
    val p = unit * (colors.size - 1)
    val i = p.toInt()
    val pi = p - i
    val c0 = colors[i]
    val c1 = colors[i + 1]
    val a = ave(Color.alpha(c0), Color.alpha(c1), pi)
    val r = ave(Color.red(c0), Color.red(c1), pi)
    val g = ave(Color.green(c0), Color.green(c1), pi)
    val b = ave(Color.blue(c0), Color.blue(c1), pi)
    return Color.argb(a, r, g, b)
  }

  private fun ave(s: Int, d: Int, p: Float): Int {
    // For s 100, d 200 and p 0.5 this gives 150.
    return s + (p * (d - s)).roundToInt()
  }
}
