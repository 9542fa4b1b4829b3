/*
 * Runs in place in two phases. It first moves each complex value to its bit-reversed index. It
 * then combines butterflies in stages of length 2, 4, and so on up to n, each stage turning by a
 * factor of exp(sign·2πi/len). One instance fixes the size and the direction and can transform any
 * number of arrays; results are not scaled.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * In-place radix-2 fast Fourier transform of [n] complex values stored interleaved (re, im, re, im…)
 * in an array of 2 * [n] doubles. [sign] is the sign of the exponent: -1 forward, 1 inverse (unscaled).
 */
class FFT(private val n: Int, private val sign: Int) {

    init {
        // n and (n - 1) is 0 only for powers of two: 8 passes (1000 and 0111), 12 fails.
        require(n > 0 && n and (n - 1) == 0) { "FFT size must be a power of two: $n" }
    }

    fun transform(data: DoubleArray) {
        require(data.size >= 2 * n) { "FFT of $n values needs ${2 * n} doubles, got ${data.size}" }
        // bit-reversal permutation
        var j = 0
        for (i in 0 until n) {
            // Only swapping when i < j moves each pair once; a second swap would undo the first.
            if (i < j) {
                swap(data, 2 * i, 2 * j)
                swap(data, 2 * i + 1, 2 * j + 1)
            }
            // Adds 1 to j in bit-reversed order by clearing its top set bits and then setting the
            // first clear one; for n = 8, j runs 0, 4, 2, 6, 1, 5, 3, 7.
            var m = n shr 1
            while (m in 1..j) {
                j -= m
                m = m shr 1
            }
            j += m
        }
        // butterflies
        var len = 2
        while (len <= n) {
            val angle = sign * 2 * PI / len
            val wRe = cos(angle)
            val wIm = sin(angle)
            for (start in 0 until n step len) {
                var curRe = 1.0
                var curIm = 0.0
                for (k in 0 until len / 2) {
                    // a and b are the array offsets of two complex values len/2 apart; each is
                    // doubled because every value takes two doubles.
                    val a = 2 * (start + k)
                    val b = 2 * (start + k + len / 2)
                    val tRe = data[b] * curRe - data[b + 1] * curIm
                    val tIm = data[b] * curIm + data[b + 1] * curRe
                    data[b] = data[a] - tRe
                    data[b + 1] = data[a + 1] - tIm
                    data[a] += tRe
                    data[a + 1] += tIm
                    // The twiddle factor is rotated by multiplying it by (wRe, wIm), which avoids
                    // a cos and sin call for each k.
                    val nextRe = curRe * wRe - curIm * wIm
                    curIm = curRe * wIm + curIm * wRe
                    curRe = nextRe
                }
            }
            len = len shl 1
        }
    }

    private fun swap(data: DoubleArray, a: Int, b: Int) {
        val t = data[a]
        data[a] = data[b]
        data[b] = t
    }
}
