/*
 * Runs a TensorFlow Lite model to list the species it scores as present at a latitude, longitude
 * and week of the year. The model buffer is loaded once on first use and shared by two readers:
 * the metadata reader, which supplies species labels from the model's first associated file, and a
 * new interpreter built on each call. Output scores are paired with labels by index, so a call
 * returns nothing unless both have the same length.
 */
package edu.nornedor.birds.merlin.geomodel

import com.labs.merlinbirdid.core.tflite.ModelLoader
import com.labs.merlinbirdid.soundid.data.PresentBird
import org.apache.commons.io.IOUtils
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.metadata.MetadataExtractor
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import timber.log.Timber
import java.nio.MappedByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/** Classifies if a bird species is present at a given lat/lng and time of year. */
class GeoModelClassifierImpl(private val modelLoader: ModelLoader) : BirdPresenceClassifier {

    private companion object {
        /** Minimum value for output to be considered present */
        @Deprecated("")
        const val PRESENCE_THRESHOLD = 0.0005

        // The model works on weeks; the range goes up to 52
        @Deprecated("")
        const val MAX_WEEK = 52
    }

    /**
     * Loaded lazily once, then reused by every call and by the metadata reader.
     */
    private val model: MappedByteBuffer by lazy { modelLoader.model.buffer }

    private val metadataExtractor: MetadataExtractor by lazy { MetadataExtractor(model) }

    /**
     * Holds one label per line, read as UTF-8. If the model has no associated file the list is
     * empty, and every call then fails the size check below.
     */
    private val labels: List<String> by lazy {
        metadataExtractor.associatedFileNames.firstOrNull()?.let {
            metadataExtractor.getAssociatedFile(it).use { labelStream ->
                IOUtils.readLines(labelStream, StandardCharsets.UTF_8.name())
            }
        }.orEmpty()
    }

    override fun getPresentBirds(lat: Double, lng: Double, date: Date): List<PresentBird> {
        Timber.v("getPresentBirds(): lat=$lat lng=$lng date=$date")
        val week = getWeekOfYear(date)
        // The model takes three single-value inputs in this order: longitude, week, latitude.
        val input: Array<FloatArray> = arrayOf(
                asFloatArray(lng),
                asFloatArray(week.toDouble()),
                asFloatArray(lat))
        // The interpreter is closed after one run. Its result lands in a buffer shaped from output
        // tensor 0, which is bound to output index 0.
        val out = Interpreter(model).use { inter ->
            getOutputTensorBuffer(inter)
                    .also { out ->
                        val map: MutableMap<Int, Any> = HashMap<Int, Any>()
                                .apply { put(0, out.buffer) }
                        inter.runForMultipleInputsOutputs(input, map)
                    }
        }.floatArray
        // Stops early rather than index past the end of the labels.
        if (out.size != labels.size) {
            Timber.w("Model output should have same size as labels: " +
                    "${out.size} vs ${labels.size}")
            return emptyList()
        }
        return getPresentBirds(out, week)
    }

    /**
     * Keeps only scores strictly above the threshold, so a score of exactly 0.0005 is dropped.
     */
    private fun getPresentBirds(out: FloatArray, week: Int): List<PresentBird> =
            out.mapIndexed { i, value ->
                PresentBird(labels[i], week, value)
            }
            .filter { bird -> bird.frequencyValue > PRESENCE_THRESHOLD }
            .map { bird ->
                // Only the species is kept, not the frequency values from the GeoModel output
                val dummyFrequency = -1F
                bird.copy(frequencyValue = dummyFrequency)
            }

    // Creates a buffer matching the shape and data type of the model's output tensor
    private fun getOutputTensorBuffer(inter: Interpreter): TensorBuffer {
        val outputTensor = inter.getOutputTensor(0)
        return TensorBuffer.createFixedSize(outputTensor.shape(), outputTensor.dataType())
    }

    private fun asFloatArray(value: Double) = floatArrayOf(value.toFloat())

    /**
     * Week numbers follow US calendar rules, and any week above 52, such as 53, is reported as 52.
     */
    private fun getWeekOfYear(date: Date): Int {
        val cal = Calendar.getInstance(Locale.US).apply { time = date }
        val week = cal.get(Calendar.WEEK_OF_YEAR)
        return week.coerceAtMost(MAX_WEEK)
    }
}
