/*
 * Reads a bundled asset text file and returns each line as one label, in file order.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import timber.log.Timber

@Deprecated(message = "This class loads the species codes from assets")
class ModelClassesLoaderImpl(
        private val context: Context
) : ModelClassesLoader {

    private val metadataPath = "species_codes.txt"

    override fun getLabels(): List<String> =
            try {
                BufferedReader(InputStreamReader(context.assets.open(metadataPath)))
                        .use { it.readLines() }
            } catch (e: IOException) {
                Timber.e("loadLabels(): Failed to read labels $metadataPath: ${e.message}")
                // On any read failure the error is logged and this empty list is returned, so
                // callers cannot tell a failure from an empty file.
                emptyList()
            }

}
