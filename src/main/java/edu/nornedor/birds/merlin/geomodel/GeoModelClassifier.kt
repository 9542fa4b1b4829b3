/*
 * Runs a TFLite geo model on longitude, week of year and latitude to score every label, and
 * returns the labels above a threshold as PresentBird entries. The interpreter and labels come
 * lazily from ModelCache. The interpreter is touched before the labels, so the model buffer is
 * loaded before getLabels checks for it. One lock serializes calls, so only one thread runs the
 * interpreter at a time. close releases the interpreter, after which the classifier should not be
 * called.
 */
package edu.nornedor.birds.merlin.geomodel

import android.content.Context
import com.labs.merlinbirdid.soundid.data.PresentBird
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import timber.log.Timber

/**
 * Uses the location-specific TFLite model to filter labels based on lat/lng.
 *
 * Geo model expects inputs in the following order:
 * - longitude
 * - week
 * - latitude
 *
 * @constructor Creates a GeoModelClassifier
 */
class GeoModelClassifier(
    context: Context
) : BirdPresenceClassifier {

    private companion object {
        const val MAX_WEEK = 52
        /**
         * Model scores at or below this value are treated as absent.
         */
        const val PRESENCE_THRESHOLD = 0.0005
    }

    private val interpreter: Interpreter by lazy {
        Interpreter(ModelCache.getModel(context))
    }

    private val labels: List<String> by lazy {
        ModelCache.getLabels()
    }

    private val lock = ReentrantLock()

    override fun getPresentBirds(lat: Double, lng: Double, date: Date): List<PresentBird> {
        Timber.v("getPresentBirds(): lat=$lat lng=$lng date=$date")
        lock.withLock {
            val weekOfYear = getWeekOfYear(date)
            // Each input is a one-element float array, and the array order must match the model's
            // input order: longitude, week, latitude.
            val inputs = arrayOf(lng.asFloatArray(), weekOfYear.toDouble().asFloatArray(), lat.asFloatArray())

            // A new output buffer is sized from the model's first output tensor on each call, so
            // runs never share results.
            val output = interpreter.getOutputTensorBuffer()
            val outputs: MutableMap<Int, Any> = HashMap()
            outputs[0] = output.buffer
            interpreter.runForMultipleInputsOutputs(inputs, outputs)

            val frequencies = output.floatArray
            // Output index i is paired with labels[i], so a length mismatch returns an empty list
            // instead of mislabelling scores or indexing out of range.
            if (frequencies.size != labels.size) {
                Timber.w("Model output should have same size as labels: ${frequencies.size} vs ${labels.size}")
                return emptyList()
            }

            return getPresentBirds(frequencies, weekOfYear)
        }
    }

    /**
     * A score of 0.001 is kept and 0.0004 is dropped. Kept entries get their frequency replaced by
     * -1, so callers see which birds are present but not the model score.
     */
    private fun getPresentBirds(out: FloatArray, week: Int): List<PresentBird> {
        return out
            .mapIndexed { i, f -> PresentBird(labels[i], week, f) }
            .filter { it.frequencyValue > PRESENCE_THRESHOLD }
            .map { it.copy(frequencyValue = -1f) }
    }

    private fun Interpreter.getOutputTensorBuffer(): TensorBuffer {
        val outputTensor = this.getOutputTensor(0)
        return TensorBuffer.createFixedSize(outputTensor.shape(), outputTensor.dataType())
    }

    private fun Double.asFloatArray(): FloatArray {
        return floatArrayOf(toFloat())
    }

    private fun getWeekOfYear(date: Date): Int {
        // Caps the week at MAX_WEEK, since the calendar can return week 53.
        return with(Calendar.getInstance(Locale.US)) {
            this.time = date
            // A date that Calendar places in week 53 is reported as week 52.
            this.get(Calendar.WEEK_OF_YEAR).coerceAtMost(MAX_WEEK)
        }
    }

    fun close() {
        interpreter.close()
    }
}
