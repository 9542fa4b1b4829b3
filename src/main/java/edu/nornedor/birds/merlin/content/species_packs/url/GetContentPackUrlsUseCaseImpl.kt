package edu.nornedor.birds.merlin.content.species_packs.url

import android.net.Uri
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.content.ContentBaseUrlProvider
import edu.nornedor.birds.merlin.content.species_manifest.usecase.GetSpeciesManifestItemUseCase
import edu.nornedor.birds.merlin.content.species_packs.url.GetContentPackUrlsUseCase.ContentPackUrls
import io.reactivex.Single
import timber.log.Timber

/**
 * Create [Uri]s for content packs from the species manifest
 */
class GetContentPackUrlsUseCaseImpl(
    private val getSpeciesManifestItemUseCase: GetSpeciesManifestItemUseCase,
    private val contentBaseUrlProvider: ContentBaseUrlProvider
) : GetContentPackUrlsUseCase {

    /**
     * Returns a Single of ContentPackUrls containing
     * [speciesCode] the species code
     * [lite] the [Uri] of the lite pack
     * [liteMd5] the md5 of the lite pack
     * [extended] the [Uri] of the extended pack
     * [extendedMd5] the md5 of the extended pack
     * <p>
     * Will return an empty [ContentPackUrls] if no manifest item is found
     */
    override fun getContentPackUrls(speciesCode: String): Single<ContentPackUrls> {
        // The manifest lookup may finish with no item; toSingle then emits a ContentPackUrls
        // holding only speciesCode instead of failing.
        return getSpeciesManifestItemUseCase.rxGetSpeciesManifestItem(speciesCode, LanguageManager.getAppLocaleString())
            .map {
                // The base URL is read when the manifest item arrives, once per emitted item.
                val baseUrl = contentBaseUrlProvider.getBaseUrl()
                // A lite key "abc" gives "<baseUrl>/species_packs/abc.zip".
                val liteUrl = "$baseUrl/species_packs/${it.liteS3Key}.$EXTENSION"
                Timber.v("getContentPackUrls(): $liteUrl")
                val lite = Uri.parse(liteUrl)

                // A null extS3Key leaves both extended and extendedMd5 null, so callers must treat
                // the extended pack as optional.
                val extendedUrl = it.extS3Key?.let { key ->
                    "$baseUrl/species_packs/${key}.$EXTENSION"
                }

                if (extendedUrl != null) {
                    Timber.v("getContentPackUrls(): $extendedUrl")
                }
                val extended: Uri? = extendedUrl?.let { url -> Uri.parse(url) }

                ContentPackUrls(
                    speciesCode,
                    lite = lite,
                    liteMd5 = it.liteMd5,
                    extended = extended,
                    extendedMd5 = it.extMd5
                )
            }
            .toSingle(ContentPackUrls(speciesCode = speciesCode))
    }

    private companion object {
        @Deprecated("For now is zip, in future may be .mpk -- in which case use .mpk")
        const val EXTENSION = "zip"
    }
}
