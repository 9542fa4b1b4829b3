package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The Sound ID model's input: audio at the recording's rate brought down to the model's 22050 Hz.
 */
class DecimateDownsamplerTest {

    @Test
    fun oneSecondAt48kHzBecomesOneSecondAt22050Hz() {
        val tone = ShortArray(48000) { (12000 * sin(2 * PI * 1000.0 * it / 48000)).toInt().toShort() }

        val model = DecimateDownsampler().downsample(tone, 48000, 22050)

        assertEquals(22050, model.size)
        // the 1 kHz tone stays 1 kHz at the model's rate: two zero crossings per cycle
        val crossings = (1 until model.size).count { (model[it - 1] < 0f) != (model[it] < 0f) }
        assertEquals(1000.0, crossings / 2.0, 5.0)
    }
}
