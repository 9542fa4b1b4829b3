/*
 * Loads a nugget's nugget.json from the subfolder named by its id inside the nugget directory and
 * parses it with a Moshi adapter built lazily on first use. The get method builds the path through
 * the two private helpers and returns null when the file is absent.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.nuggets.GetNuggetDirectoryUseCase
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonNugget

import java.io.File

import timber.log.Timber

class NuggetTextRepositoryImpl(
    private val getNuggetDirectoryUseCase: GetNuggetDirectoryUseCase,
) : NuggetTextRepository {

    private val moshi: Moshi by lazy {
        Moshi.Builder().build()
    }

    private val jsonAdapter: JsonAdapter<JsonNugget> by lazy {
        moshi.adapter(JsonNugget::class.java)
    }

    override fun get(nuggetId: String): JsonNugget? {
        return try {
            val textFile = getTextFile(nuggetId = nuggetId)
            if (textFile.exists()) {
                jsonAdapter.fromJson(textFile.readText())
            } else null
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun getNuggetTextDirectory(nuggetId: String): File {
        return getNuggetDirectoryUseCase.getNuggetDirectory().resolve(nuggetId)
    }

    private fun getTextFile(nuggetId: String): File {
        return File(getNuggetTextDirectory(nuggetId = nuggetId), "nugget.json")
    }
}
