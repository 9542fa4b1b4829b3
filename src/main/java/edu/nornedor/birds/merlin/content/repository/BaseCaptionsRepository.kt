package edu.nornedor.birds.merlin.content.repository

import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.apache.commons.io.FileUtils
import timber.log.Timber
import java.io.File

/**
 * Caption lookup shared by subclasses: per-locale JSON files in a legacy directory take precedence
 * over the species manifest that the subclass supplies.
 */
abstract class BaseCaptionsRepository constructor(
    private val getContentDirectoryUseCase: GetContentDirectoryUseCase
) : CaptionsRepository {
    
    private val FILE_EXTENSION = "json"
    
    private val moshi: Moshi by lazy { Moshi.Builder().build() }
    
    private val namedCaptionsAdapter: JsonAdapter<Map<String, String >> by lazy {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        moshi.adapter(type)
    }
    
    override fun getCaptions(
        speciesCode: String,
        locale: String
    ): Single<Map<String, String>> {
        
        // Lookup order is the legacy file for the exact locale, then for its language code, then
        // the species manifest. If none has captions, the result is an empty map, not an error.
        return getCaptionsOnFile(speciesCode, locale)
            .switchIfEmpty(getCaptionsFromSpeciesManifest(speciesCode, locale))
            .toSingle(emptyMap())
            .subscribeOn(Schedulers.io())
    }
    
    /**
     * Asynchronously retrieves the captions for a bird species from the on-file captions JSON file.
     * @param speciesCode The species ID.
     * @param locale The locale (e.g. "en" or "es-Latn").
     * @return A Maybe containing the produced map if one exists otherwise an empty Maybe.
     */
    private fun getCaptionsOnFile(
        speciesCode: String,
        locale: String
    ): Maybe<Map<String, String>> {
        
        return Maybe.create { emitter ->
            
            var namedCaptions = getLocalizedCaptionsOnFile(speciesCode, locale)
            
            // Retries with locale.toLanguageCode() when the full locale gave no parsed map.
            if (namedCaptions == null) {
                namedCaptions = getLocalizedCaptionsOnFile(speciesCode, locale.toLanguageCode())
            }
    
            Timber.v("getCaptionsOnFile(): $speciesCode, $locale, $namedCaptions")
    
            // A file that parses to an empty map counts as absent, so the manifest is still tried.
            if (namedCaptions.isNullOrEmpty()) {
                emitter.onComplete()
            }
            else {
                emitter.onSuccess(namedCaptions)
            }
        }
    }
    
    /**
     * Synchronously retrieves the captions for a bird species from the on-file captions JSON file.
     * @param speciesCode The species ID.
     * @param locale The locale (e.g. "en" or "es-Latn").
     * @return The map built from the JSON file if one exists otherwise `null`.
     */
    private fun getLocalizedCaptionsOnFile(
        speciesCode: String,
       locale: String
    ): Map<String, String>? {

        // A missing, unreadable or malformed file yields null instead of throwing, so one bad
        // locale never fails the lookup.
        return try {
            val file = getCaptionsFile(speciesCode, locale)

            if (file.exists()) {
                namedCaptionsAdapter.fromJson(file.readText())
            } else null
        }
        catch (ex: Exception) {
            Timber.w(ex, "getLocalizedCaptionsOnFile(): $speciesCode")
            null
        }
    }
    
    override fun getCaptionsLastUpdated(
            speciesCode: String,
            locale: String
    ): Single<Long> {
        
        return Single
                .create<Long> { emitter ->
                    val captionsFile = getCaptionsFile(speciesCode, locale)
                    // 0 stands for "no captions file for this locale".
                    val timestamp = when {
                        captionsFile.exists() -> captionsFile.lastModified()
                        else -> 0L
                    }
                    emitter.onSuccess(timestamp)
                }
                .subscribeOn(Schedulers.io())
    }
    
    override fun saveCaptionsOnFile(
        speciesCode: String,
        captions: Map<String, Map<String, String>>
    ): Completable {

        return Completable
                .fromAction {

                    // Each locale key is written to its own <locale>.json, replacing any earlier
                    // file. Locales mapped to null are skipped.
                    for (locale in captions.keys) {

                        val captionsFile = getCaptionsFile(speciesCode, locale)
                        val captionsMap = captions[locale] ?: continue
                        val captionsJson = namedCaptionsAdapter.toJson(captionsMap)

                        captionsFile.writeText(captionsJson)
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Gets a JSON file containing captions for a bird species.
     * @param speciesCode The species ID for which to get captions.
     * @param locale The locale to use to get captions (e.g. "en" or "es-Latn")
     * @return The file containing the captions.
     */
    private fun getCaptionsFile(speciesCode: String, locale: String): File {
        return File(getCaptionsDirectory(speciesCode), "$locale.$FILE_EXTENSION")
    }
    
    private fun getCaptionsDirectory(speciesCode: String): File {
        val parentDir = getContentDirectoryUseCase.getContentDirectory()
        // mkdirs runs on every call, reads included, so the folder always exists before a write.
        val dir = parentDir.resolve("$speciesCode/$LEGACY_CAPTIONS_DIR_NAME")
        dir.mkdirs()
        return dir
    }
    
    override fun deleteLegacyCaptions(speciesCode: String): Completable {
        
        return Completable
            .fromAction {
                // Removes the whole legacy captions folder. A missing folder or a failed delete is
                // not reported.
                FileUtils.deleteQuietly(getCaptionsDirectory(speciesCode))
            }
            .subscribeOn(Schedulers.io())
    }
    
    /**
     * Gets captions from the species manifest.
     * @param speciesCode The species code.
     * @param locale The locale to use to get captions (e.g. "en" or "es-Latn")
     * @return A Maybe containing a map of captions or an empty Maybe if no captions exist.
     */
    protected abstract fun getCaptionsFromSpeciesManifest(
        speciesCode: String,
        locale: String
    ): Maybe<Map<String, String>>
    
    /**
     * Subfolder under <content>/<speciesCode>/ that holds the per-locale caption files.
     */
    protected abstract val LEGACY_CAPTIONS_DIR_NAME: String
}
