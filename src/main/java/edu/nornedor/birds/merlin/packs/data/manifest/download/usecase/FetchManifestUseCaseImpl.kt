/*
 * Downloads the zipped region pack manifest into a private files subdirectory, unzips it there and
 * emits the extracted text as a JSON string. fetch builds the URL from the base URL provider plus
 * a draft or release path. It then chains the download, the extraction and the read in that order,
 * and each step starts only after the previous one completes. Both the zip and the extracted file
 * are deleted once the chain ends, whether it succeeded, failed or was disposed.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download.usecase

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.core.content.Downloader
import com.labs.merlinbirdid.core.util.unzip.ZipExtractor
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.usecase.url.RegionalPacksBaseUrlProvider
import io.reactivex.Single
import java.io.File
import org.apache.commons.io.FileUtils
import timber.log.Timber

class FetchManifestUseCaseImpl(
    private val context: Context,
    private val downloader: Downloader,
    private val regionalPacksBaseUrlProvider: RegionalPacksBaseUrlProvider
) : FetchManifestUseCase {

    /**
     * Created on first access, with mkdirs making sure the directory exists before any file is
     * resolved into it; fetch reaches it through getTargetZipFile.
     */
    private val downloadsDir: File by lazy {
        context.filesDir.resolve("region_pack_manifest_downloads").also { it.mkdirs() }
    }

    override fun fetch(): Single<String> {
        // The path is chosen afresh on every call, so toggling the draft preference takes effect
        // on the next fetch.
        val url = regionalPacksBaseUrlProvider.getBaseUrl() + regionPackManifestFileUrl()

        val zipFile = getTargetZipFile(url)
        val zipUri = Uri.fromFile(zipFile)
        // The extracted name is the zip name minus ".zip", for example
        // "regional_manifest.json.zip" becomes "regional_manifest.json" in downloadsDir. The read
        // step relies on the archive holding an entry of that name.
        val extractedFile = zipFile.name.removeSuffix(".zip").let { name ->
            zipFile.parentFile?.resolve(name) ?: throw IllegalArgumentException("Invalid parent for zipFile: $zipFile")
        }

        Timber.v("fetch(): downloading $url to $zipFile")
        // ignoreElements keeps only completion or error, so extraction starts after the download
        // finishes and the read starts after extraction. doFinally runs cleanup on success, on
        // error and on disposal.
        return downloader.download(url, zipFile).ignoreElements()
            .andThen(ZipExtractor.extract(zipUri, downloadsDir, context).ignoreElements())
            .andThen(readJson(extractedFile))
            .doFinally { cleanup(zipFile, extractedFile) }
    }

    /**
     * The flag is read from SharedPreferenceHelper at call time and selects the draft or release
     * manifest archive.
     */
    private fun regionPackManifestFileUrl() =
        if (SharedPreferenceHelper.isShowDraftPacks()) {
            "/regional_manifests/draft_regional_manifest.json.zip"
        } else {
            "/regional_manifests/regional_manifest.json.zip"
        }

    private fun getTargetZipFile(url: String): File {
        // For the release path the last segment is "regional_manifest.json.zip", so the local zip
        // keeps the remote file name.
        val lastPathSegment = Uri.parse(url).lastPathSegment ?: throw IllegalArgumentException("Invalid URL: $url")
        return downloadsDir.resolve(lastPathSegment)
    }

    /**
     * deleteQuietly does not throw when a file is missing, so cleanup is harmless when the
     * download or extraction failed before creating either file.
     */
    private fun cleanup(zipFile: File?, extractedFile: File?) {
        zipFile?.let { f -> FileUtils.deleteQuietly(f) }
        extractedFile?.let { f -> FileUtils.deleteQuietly(f) }
    }

    private fun readJson(extractedFile: File): Single<String> {
        // The file is read only when the Single is subscribed, after the preceding steps, even
        // though readJson is called while the chain is being built.
        return Single.create { emitter ->
            try {
                val json = extractedFile.readText()
                // The emitter is checked before each signal so nothing is delivered to a
                // subscriber that has already disposed.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(json)
                }

            } catch (e: Exception) {
                Timber.e(e, "readString(): $e")
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

}
