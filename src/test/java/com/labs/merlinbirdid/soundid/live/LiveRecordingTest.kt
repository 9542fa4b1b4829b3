package com.labs.merlinbirdid.soundid.live

import android.Manifest
import android.app.Application
import android.media.AudioRecord
import android.os.Parcel
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.soundid.idleUntil
import edu.nornedor.birds.merlin.audio.record.RecorderState
import edu.nornedor.birds.merlin.audio.record.service.RecorderService
import edu.nornedor.birds.merlin.audio.wav.read.ReadWavFileUseCaseImpl
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper

/**
 * Live recording as Sound ID does it: the microphone (Robolectric's audio input, fed with a WAV the
 * test makes) is read by the recorder service the app's view model binds to, the audio goes
 * through the audio engine into a WAV file in the device's media store, and the saved recording
 * reads back as the same whistle.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRecordingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
    }

    /** Three seconds of a 2.5 kHz whistle at 44.1 kHz, 16-bit mono, as a recorder app saves it. */
    private fun whistleWav(file: File): File {
        val rate = 44100
        val frames = 3 * rate
        val data = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        repeat(frames) { data.putShort((12000 * sin(2 * PI * 2500.0 * it / rate)).toInt().toShort()) }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(frames * 2)
        file.writeBytes(header.array() + data.array())
        return file
    }

    @Volatile
    private var whistlePlayed = false

    /** The microphone plays the WAV's samples once, then silence. */
    private fun microphonePlaying(wav: File) {
        val pcm = ByteBuffer.wrap(wav.readBytes(), 44, wav.length().toInt() - 44).order(ByteOrder.LITTLE_ENDIAN)
        val samples = FloatArray(pcm.remaining() / 2) { pcm.short / 32768f }
        var position = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                synchronized(this) {
                    for (i in 0 until sizeInFloats) {
                        audioData[offsetInFloats + i] = if (position < samples.size) samples[position++] else 0f
                    }
                    whistlePlayed = position == samples.size
                }
                // a microphone delivers its samples in real time
                if (isBlocking) Thread.sleep(sizeInFloats * 1000L / 44100)
                return sizeInFloats
            }
        })
    }

    @Test
    fun recordingFromTheMicrophoneIsSavedAsTheWhistleHeard() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphonePlaying(whistleWav(File(app.cacheDir, "whistle.wav")))


        val recorder = GlobalContext.get().get<AudioRecorderViewModel>()
        val states = mutableListOf<RecorderState>()
        val heard = mutableListOf<FloatArray>()
        recorder.recorderState.observeForever(Observer { state ->
            states += state
            if (state is RecorderState.Ready) recorder.startRecording()
        })
        recorder.audio.observeForever(Observer { heard += it })
        recorder.prepare()

        idleUntil(20) { whistlePlayed }
        // the user stops a moment after the bird
        idleUntil(1) { false }
        recorder.stopRecording()
        ShadowLooper.idleMainLooper()

        val stopped = states.filterIsInstance<RecorderState.Stopped>().single()
        assertTrue(stopped.uriSavedRecording.toString(), stopped.uriSavedRecording.toString().startsWith("content://media/"))
        val saved = ReadWavFileUseCaseImpl(app).read(stopped.uriSavedRecording).blockingGet()
        // the whole whistle was recorded, at the 22.05 kHz Sound ID reads
        assertTrue("${saved.size} samples", saved.size >= 3 * 22050)
        val whistle = saved.copyOfRange(22050 / 10, 3 * 22050 - 22050 / 10)
        assertEquals(2500.0, dominantFrequency(whistle, 22050), 25.0)
        // the audio the live classifier gets is the same whistle at 22.05 kHz
        assertEquals(2500.0, dominantFrequency(heard[heard.size / 4], 22050), 60.0)
    }

    @Test
    fun theRecorderLetsGoOfTheMicrophoneWhenDestroyedWhileRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val reads = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                reads.incrementAndGet()
                if (isBlocking) Thread.sleep(sizeInFloats * 1000L / 44100)
                return sizeInFloats
            }
        })
        val service = Robolectric.buildService(RecorderService::class.java).create()
        service.get().startRecording()
        assertTrue(idleUntil(10) { reads.get() > 0 })

        service.destroy()
        val readsAtDestroy = reads.get()
        idleUntil(1) { false }
        assertEquals(readsAtDestroy, reads.get())
    }

    /** A microphone another app holds: the platform's recorder does not initialise. */
    @Implements(AudioRecord::class)
    class BusyMicrophone {
        @Implementation
        protected fun native_setup(record: Any?, attributes: Any?, sampleRate: IntArray?, channelMask: Int,
            channelIndexMask: Int, format: Int, bufferSize: Int, session: IntArray?, source: Parcel?,
            nativeRecord: Long, sharedHistoryMs: Int, halInputFlags: Int): Int = AudioRecord.ERROR

        companion object {
            @JvmStatic
            @Implementation
            fun native_get_min_buff_size(sampleRate: Int, channelCount: Int, format: Int): Int = 3528
        }
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aMicrophoneThatCannotBeOpenedIsNotReportedAsRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = Robolectric.buildService(RecorderService::class.java).create()
        val states = mutableListOf<RecorderState>()
        service.get().recorderState.subscribe { states += it }

        service.get().startRecording()

        // told as silence, which the live screen discards with a word on the microphone
        assertEquals(listOf(RecorderState.SilenceDetected), states)
        service.destroy()
    }

    /** The frequency whose zero crossings the signal has: crossings / 2 per second. */
    private fun dominantFrequency(samples: FloatArray, rate: Int): Double {
        var crossings = 0
        for (i in 1 until samples.size) if ((samples[i - 1] < 0f) != (samples[i] < 0f) && abs(samples[i] - samples[i - 1]) > 0f) crossings++
        return crossings / 2.0 * rate / samples.size
    }
}
