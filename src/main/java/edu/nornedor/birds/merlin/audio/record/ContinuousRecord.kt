/*
 * Records mono 16-bit PCM at 44100 Hz on a background thread and hands each filled buffer, with a
 * running elapsed time, to a listener. The constructor sizes the buffer and creates the
 * AudioRecord, so the object is ready once built. Callers then use start, stop and release in that
 * order; a volatile flag tells the worker loop when to end, and stop waits for that loop to finish
 * before stopping the recorder.
 */
package edu.nornedor.birds.merlin.audio.record

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import edu.nornedor.birds.merlin.audio.record.mic.MicConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * @property fftResolution resolution of FFT
 */
class ContinuousRecord(
  private val fftResolution: Int,
  private val listener: OnBufferReadyListener,
  private val micConfig: MicConfig = MicConfig()
) {

  private lateinit var audioRecord: AudioRecord
  /**
   * A single thread means at most one recording loop runs at a time.
   */
  private val executor: ExecutorService by lazy {
    Executors.newSingleThreadExecutor()
  }
  var bufferLength: Int = 0
    private set
  /**
   * Volatile so the worker thread sees stop() clearing the flag and leaves its loop.
   */
  @Volatile
  private var isRecording = false
  private lateinit var recordingFuture: Future<*>

  init {
    prepare()
  }

  @SuppressLint("MissingPermission")
  private fun prepare() {
    prepareBufferLength()
    initAudioRecord()
  }

  @SuppressLint("MissingPermission")
  private fun initAudioRecord() {
    audioRecord = AudioRecord(
      getAudioSource(),
      44100,
      AudioFormat.CHANNEL_IN_MONO,
      AudioFormat.ENCODING_PCM_16BIT,
      bufferLength * BYTES_PER_SHORT
    )
  }

  // Rounds the minimum buffer size (in shorts) up to a multiple of fftResolution.
  private fun prepareBufferLength() {
    // For example, a minimum of 3584 bytes gives 1792 shorts; with fftResolution 512 the remainder
    // is 256, so bufferLength grows to 2048, four whole FFT frames.
    bufferLength = AudioRecord.getMinBufferSize(
      44100,
      AudioFormat.CHANNEL_IN_MONO,
      AudioFormat.ENCODING_PCM_16BIT
    ) / BYTES_PER_SHORT
    val remainder = bufferLength % fftResolution
    if (remainder > 0) {
      bufferLength += (fftResolution - remainder)
    }
  }

  fun start() {
    if (!isRecording) {
      // The flag is set before the task is submitted, so the loop does not exit at once on its
      // first check.
      isRecording = true
      audioRecord.startRecording()
      recordingFuture = executor.submit(RecordingRunnable())
    }
  }

  fun stop() {
    if (isRecording) {
      isRecording = false
      // Polls every 50 ms until the loop has exited, so audioRecord.stop() never runs while read()
      // is still in use on the worker thread.
      while (!recordingFuture.isDone && !recordingFuture.isCancelled) {
        try {
          Thread.sleep(50)
        } catch (e: InterruptedException) {
          e.printStackTrace()
        }
      }
      audioRecord.stop()
    }
  }

  fun release() {
    // Release is skipped while recording; call stop() first or the recorder stays open.
    if (!isRecording)
      audioRecord.release()
  }

  private fun getAudioSource(): Int {
    return MediaRecorder.AudioSource.VOICE_RECOGNITION
  }

  private inner class RecordingRunnable : Runnable {
    override fun run() {
      // A single buffer is allocated once and refilled on every pass, so a listener that keeps the
      // data must copy it before returning.
      val buffer = ShortArray(bufferLength)
      var millis = 0L
      while (isRecording) {
        val shortsRead = audioRecord.read(buffer, 0, buffer.size)
        // Elapsed time comes from the samples read, not the clock: 2048 shorts is about 0.0464 s,
        // adding 46 ms, with the fraction truncated on each buffer.
        val secondsRead = shortsRead.toFloat() / 44100f
        millis += (secondsRead * 1000).toLong()
        listener.onBufferReady(buffer, millis)
      }
    }
  }

  interface OnBufferReadyListener {

    fun onBufferReady(buffer: ShortArray, elapsedMillis: Long)
  }

  companion object {
    private const val BYTES_PER_SHORT = 2
  }
}
