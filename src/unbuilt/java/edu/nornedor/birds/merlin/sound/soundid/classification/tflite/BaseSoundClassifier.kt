/*
 * Provides the shared lifecycle and result handling for the sound classifiers. open() builds a
 * pool of interpreter commands and a thread pool of the same size. start(), stop() and close()
 * drive a small state machine, and every transition is pushed to the state subject. Subclasses use
 * the protected constants and helpers to resample audio, cut windows, convert sample counts to
 * milliseconds and rank scores. Labels are loaded once at construction, while the executor and
 * command pool are recreated by each open() and released by close().
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import edu.nornedor.birds.merlin.sound.soundid.toFloatArray
import edu.nornedor.birds.merlin.sound.soundid.classification.SoundClassifierState
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelClassesLoader
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelLoader
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.PriorityQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.min

import timber.log.Timber

/**
 * A base class for sound classifiers such as [AudioFileClassifier].
 */
abstract class BaseSoundClassifier(private val labelsLoader: ModelClassesLoader,
                                   private val modelLoader: ModelLoader,
                                   private val downsampler: Downsampler
) {

  /**
   * Set only by open(), so any use before it throws; close() checks isInitialized to cope with
   * never having been opened.
   */
  protected lateinit var classificationExecutor: ExecutorService
  protected lateinit var classifyCommandPool: ClassifyCommandPool

  // Tensorflow Model args
  protected val MAX_RESULTS = 5
  /**
   * Scores below this are dropped, both in AudioFileClassifier and in publishResults, before
   * ranking. The input length is three seconds at the model rate and each step is one second, so
   * away from the ends each sample falls in three windows.
   */
  protected val CONFIDENCE_THRESHOLD = 0.5F
  // model's expected audio sample rate
  protected val MODEL_INPUT_AUDIO_SAMPLE_RATE = 22050
  // model's expected length of float[] array with audio samples
  protected val MODEL_INPUT_LENGTH = 66150
  // an amount of samples to shift the audio window to on each next classification
  protected val WINDOW_STEP_SAMPLE_COUNT = 22050
  // sound file's audio sample rate
  private var audioSampleRate = 44100
  // class labels of the loaded model
  protected val labelList: List<String>
  /**
   * Passed to each command as its output size, while labels are zipped against the scores by
   * position.
   */
  private val modelNumClasses: Int
  // a number of threads used by Tensorflow Interpreters
  private val numInterpreterThreads = 5

  /**
   * A PublishSubject, so subscribers receive only windows published after they subscribe.
   */
  private val _results = PublishSubject.create<ClassifiedWindow>()
  val results: Observable<ClassifiedWindow>
    get() = _results

  /**
   * Replays the latest state to new subscribers; the initial Idle below is a field initializer
   * that bypasses the setter, so nothing is emitted until the first transition.
   */
  val state = BehaviorSubject.create<SoundClassifierState>()
  protected var _state: SoundClassifierState = SoundClassifierState.Idle
    set(value) {
      field = value
      state.onNext(field)
    }

  init {
    // Read eagerly, so a labels loader that throws makes construction fail.
    labelList = labelsLoader.labels
    modelNumClasses = labelList.size
  }

  @Synchronized
  fun open(sampleRate: Int) {
    Timber.v("open(): $_state")
    // Only Idle or Closed allow opening; a call while Started or Stopped is ignored, keeping the
    // current sample rate and pools.
    if (_state == SoundClassifierState.Idle || _state == SoundClassifierState.Closed) {
      audioSampleRate = sampleRate

      // The pool is sized the same as the thread pool below, five.
      classifyCommandPool = ClassifyCommandPool(size = numInterpreterThreads,
                                                model = modelLoader,
                                                modelInputLength = MODEL_INPUT_LENGTH,
                                                modelNumClasses = modelNumClasses)

      classificationExecutor = Executors.newFixedThreadPool(numInterpreterThreads)

      // Opening ends in Started rather than Stopped, so start() is needed only after a stop().
      _state = SoundClassifierState.Started

      onOpen()
    }
  }

  fun start() {
    Timber.v("start(): $_state")
    // Only Closed is rejected and only Stopped moves to Started; from Idle or Started this does
    // nothing.
    if (_state == SoundClassifierState.Closed) {
      throw IllegalStateException("You must call open() prior to start()")
    } else if (_state == SoundClassifierState.Stopped) {
      _state = SoundClassifierState.Started
      onStart()
    }
  }

  @Synchronized
  fun stop() {
    Timber.v("stop(): $_state")
    if (_state == SoundClassifierState.Started) {
      _state = SoundClassifierState.Stopped
      onStop()
    }
  }

  @Synchronized
  fun close() {
    Timber.v("close()")
    // stop() runs first, so a Started classifier passes through Stopped and onStop() before
    // teardown; JVM monitors are re-entrant, so this nested synchronized call cannot deadlock.
    stop()
    if (_state != SoundClassifierState.Closed) {
      if (::classifyCommandPool.isInitialized) {
        classifyCommandPool.close()
      }

      if (::classificationExecutor.isInitialized) {
        // shutdownNow interrupts running tasks and discards queued ones instead of waiting for
        // them.
        classificationExecutor.shutdownNow()
      }

      _state = SoundClassifierState.Closed

      onClose()
    }
  }

  protected open fun onOpen() {}
  protected open fun onStart() {}
  protected open fun onStop() {}
  protected open fun onClose() {}

  /**
   * Applies the same threshold and ranking rule as AudioFileClassifier but publishes to the shared
   * results subject, locking it because Subject.onNext must not be called concurrently.
   */
  protected open fun publishResults(map: Map<String, Float>,
                                    classifiedWindow: ClassifiedWindow
  ) {

    val results = map.filterValues { it >= CONFIDENCE_THRESHOLD }

    if (results.isNotEmpty()) {
      val bestResults = getBestResults(labelProb = results)
      val protobufWindow = classifiedWindow.copy(results = bestResults)
      Timber.v("publishResults(): $protobufWindow")
      synchronized(_results) { _results.onNext(protobufWindow) }
    } else {
      Timber.v("publishResults(): no birds")
      synchronized(_results) { _results.onNext(classifiedWindow.copy(results = emptyList())) }
    }

  }

  /**
   * Example: {a=0.9, b=0.6, c=0.7} with maxResults 2 gives [a 0.9, c 0.7]; the comparator orders
   * by descending confidence, and ties come out in no fixed order.
   */
  protected fun getBestResults(labelProb: Map<String, Float>,
                               maxResults: Int = MAX_RESULTS
  ): List<SoundRecognition> {
    // Prepare a priority queue with custom comparator to store classes and their probabilities
    val priorityQueue = PriorityQueue<SoundRecognition>(
        maxResults, Comparator { (_, confidence1), (_, confidence2) ->
      confidence2.compareTo(confidence1)
    })

    labelProb.map { SoundRecognition(id = it.key, confidence = it.value) }
        .let { priorityQueue.addAll(it) }

    // A map with fewer than maxResults entries yields a shorter list, and an empty map yields an
    // empty list.
    val recognitionsSize = min(priorityQueue.size, maxResults)

    // poll so that the highest confidences come first
    return List(recognitionsSize) { priorityQueue.poll() }
  }

  /**
   * Counts are in model-rate samples, so they must come from audio after adjustSampleRate; 33075 /
   * 22050 = 1.5 s becomes 1500 ms, and fractions of a millisecond are truncated.
   */
  protected fun Int.fromSampleCountToMillis(): Long {
    val seconds = this.toFloat() / MODEL_INPUT_AUDIO_SAMPLE_RATE
    return (seconds * 1000).toLong()
  }

  protected fun adjustSampleRate(audioSamples: ShortArray): FloatArray {

    val from = audioSampleRate
    val to = MODEL_INPUT_AUDIO_SAMPLE_RATE

    // Only a higher input rate, taken from open() or the default 44100, is resampled; an equal or
    // lower rate is passed through unchanged apart from the float conversion.
    if (from > to) {
      return downsampler.downsample(audioSamples, from, to)
    }

    return audioSamples.toFloatArray()
  }

  /**
   * Being a data class with a FloatArray, its generated equals and hashCode compare the samples by
   * array reference, not by contents.
   */
  protected data class AudioClassificationWindow(val samples: FloatArray,
                                                 val startMillis: Long,
                                                 val endMillis: Long)

}
