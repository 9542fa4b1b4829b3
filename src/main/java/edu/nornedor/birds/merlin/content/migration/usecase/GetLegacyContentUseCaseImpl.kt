/*
 * Loads legacy species content from a per-species JSON file in the app's private files directory,
 * using a lazily built Moshi adapter, and returns null when the file is missing or parsing fails.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.content.data.legacy.LegacyContent
import java.io.File
import timber.log.Timber

class GetLegacyContentUseCaseImpl(
    context: Context
) : GetLegacyContentUseCase {
    private val legacyTextDir: File by lazy { File(context.filesDir, "Text") }
    private val moshi: Moshi by lazy { Moshi.Builder().build() }
    private val adapter: JsonAdapter<LegacyContent> by lazy { moshi.adapter(LegacyContent::class.java) }

    override fun getLegacyContent(speciesCode: String): LegacyContent? {
        // For speciesCode "abc" this resolves to filesDir/Text/abc.json.
        val file = File(legacyTextDir, "$speciesCode.json")
        Timber.v("getLegacyContent(): $file exists? ${file.exists()}")
        if (!file.exists()) {
            return null
        }
        return try {
            adapter.fromJson(file.readText())
        } catch (throwable: Exception) {
            Timber.w(throwable, "getLegacyContent(): $speciesCode")
            null
        }
    }
}
