package edu.nornedor.birds.merlin.geomodel

import android.content.Context
import edu.nornedor.birds.merlin.sound.soundid.loadModelBuffer
import java.nio.MappedByteBuffer
import java.nio.charset.StandardCharsets
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.apache.commons.io.IOUtils
import org.tensorflow.lite.support.metadata.MetadataExtractor

/**
 * Holds one process-wide memory-mapped geo model and its label list, loading each at most once
 * behind a check-lock-recheck on a shared lock. Labels are read from metadata packed inside the
 * model buffer, so getModel must run before getLabels.
 */
object ModelCache {

    private const val MODEL_NAME = "geo_v46.tflite"

    @Volatile
    private var modelBuffer: MappedByteBuffer? = null
    @Volatile
    private var labels: List<String>? = null

    private val lock = ReentrantLock()

    /**
     * Loads the model as a memory-mapped file and returns it to caller.
     */
    fun getModel(context: Context): MappedByteBuffer {
        if (modelBuffer == null) {
            lock.withLock {
                if (modelBuffer == null) {
                    // Only the first caller's context is used; later calls return the cached
                    // buffer whatever context they pass.
                    modelBuffer = context.loadModelBuffer(MODEL_NAME)
                }
            }
        }
        return modelBuffer!!
    }

    fun getLabels(): List<String> {
        // Throws IllegalStateException when called before getModel.
        check(modelBuffer != null) { "Model not loaded" }
        if (labels == null) {
            lock.withLock {
                if (labels == null) {
                    // The first associated metadata file holds the labels.
                    val extractor = MetadataExtractor(modelBuffer!!)
                    val labelName = extractor
                        .associatedFileNames
                        .firstOrNull()

                    // A model without associated files caches an empty list, and that empty list
                    // is never reloaded.
                    labels = labelName?.let {
                        val labelStream = extractor.getAssociatedFile(it)
                        // The stream is closed after reading. Each line becomes one label in file
                        // order, which is the order the classifier pairs with output indices.
                        labelStream.use { stream ->
                            IOUtils.readLines(stream, StandardCharsets.UTF_8.name())
                        }
                    } ?: emptyList()
                }
            }
        }
        return labels!!
    }
}
