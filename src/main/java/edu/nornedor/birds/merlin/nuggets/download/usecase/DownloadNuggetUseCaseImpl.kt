/*
 * Downloads a nugget into the app's private nuggets folder and records it in a downloads
 * repository. download resolves the nugget's URL and md5, skipping empty URIs, then registers the
 * local target file to get a download id, and only then streams the downloader's progress tagged
 * with that id.
 */
package edu.nornedor.birds.merlin.nuggets.download.usecase

import android.content.Context
import android.net.Uri

import com.labs.merlinbirdid.core.content.Downloader

import edu.nornedor.birds.merlin.nuggets.download.repository.NuggetDownloadsRepository
import edu.nornedor.birds.merlin.nuggets.url.GetNuggetUrlUseCase
import edu.nornedor.birds.merlin.nuggets.download.usecase.DownloadNuggetUseCase.Response

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.io.File

import kotlinx.coroutines.rx2.rxSingle

import timber.log.Timber

class DownloadNuggetUseCaseImpl(
    private val context: Context,
    private val getUrlUseCase: GetNuggetUrlUseCase,
    private val nuggetDownloadsRepository: NuggetDownloadsRepository,
    private val downloader: Downloader,
) : DownloadNuggetUseCase {

    /**
     * Created on first use; mkdirs creates the folder if it is missing.
     */
    private val downloadsDir: File by lazy {
        context.filesDir.resolve("nuggets").apply { mkdirs() }
    }

    override fun download(nuggetId: String): Observable<Response> {
        val url = getUrl(nuggetId)
        // If the URL resolves to empty, the Maybe completes empty and so does the returned
        // Observable, with no download started.
        return url.flatMapObservable { (url, md5) ->
            val uri = url.toString()
            Timber.v("download(): $nuggetId")
            val localFile: File = url.getDestinationFile()
            val localUri = Uri.fromFile(localFile)
            // Consecutive updates with the same progress value are dropped, so subscribers see
            // each change once.
            registerDownload(nuggetId, localUri = localUri, md5 = md5).flatMapObservable { downloadId ->
                downloader.download(uri, localFile)
                    .distinctUntilChanged { p -> p.progress }
                    .map { progressInfo -> Response(progressInfo, downloadId) }
            }
        }
    }

    private fun registerDownload(
        nuggetId: String,
        localUri: Uri,
        md5: String? = null,
    ): Single<Long> {
        // Bridges the suspending repository call into a Single that emits the new download id.
        return rxSingle {
            nuggetDownloadsRepository.addDownload(nuggetId, localUri, md5)
        }
    }

    private fun getUrl(nuggetId: String): Maybe<Pair<Uri, String?>> {
        return getUrlUseCase.getNuggetUrl(nuggetId)
            .map { it.uri to it.md5 }
            .flatMapMaybe {
                if (it.first == Uri.EMPTY) Maybe.empty()
                else Maybe.just(it)
            }
    }

    // Local file in the downloads dir named after the last path segment of the remote URI
    private fun Uri.getDestinationFile(): File {
        // For example, path /media/abc/clip.mp4 gives clip.mp4, so two URLs ending in the same
        // name map to one local file.
        val filename = path?.substringAfterLast("/")
            ?: throw IllegalStateException("Invalid URI: $this")
        return downloadsDir.resolve(filename)
    }
}
