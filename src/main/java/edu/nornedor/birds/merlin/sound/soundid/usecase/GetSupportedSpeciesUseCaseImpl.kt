/*
 * Reads species labels from the first file associated in the TensorFlow Lite model's metadata, one
 * label per line, and drops the bird1 entry.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import com.labs.merlinbirdid.core.tflite.ModelLoader

import io.reactivex.Single

import java.nio.MappedByteBuffer
import java.nio.charset.StandardCharsets

import org.apache.commons.io.IOUtils
import org.tensorflow.lite.support.metadata.MetadataExtractor

internal class GetSupportedSpeciesUseCaseImpl(
    private val modelLoader: ModelLoader,
) : GetSupportedSpeciesUseCase {

    private fun getModel(): MappedByteBuffer {
        return modelLoader.getModel().buffer
    }

    private fun getMetadataExtractor(): MetadataExtractor {
        return MetadataExtractor(getModel())
    }

    private fun getLabels(): List<String> {
        // Each getMetadataExtractor call builds a new extractor over the model buffer. A model
        // with no associated files yields an empty list.
        val labels = getMetadataExtractor()
            .associatedFileNames.firstOrNull()
            ?.let { labelsFileName ->
                val inputStream = getMetadataExtractor()
                    .getAssociatedFile(labelsFileName)
                // use closes the associated-file stream after readLines, even if reading throws.
                inputStream.use {
                    IOUtils.readLines(it, StandardCharsets.UTF_8.name())
                }
            }

        return labels ?: emptyList()
    }

    override fun getSupportedSpecies(): Single<List<String>> {
        // The "bird1" label is not reported as a supported species.
        return Single.fromCallable { getLabels().filter { it != "bird1" } }
    }
}
