/*
 * Wraps a SOCommMediaClient so that its start and stop can be driven as Completables. It also
 * holds a helper type for pictures read from local media. start passes straight through to the
 * client. stop races the client's stop against clearing the local disposables, subscribing on the
 * io scheduler and logging through Timber.
 */
package edu.nornedor.birds.falke.picture

import android.content.Context
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.pelberio.comm.media.SOCommMediaClient
import com.pelberio.comm.media.model.MediaItem

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.InputStream

import timber.log.Timber

@Deprecated("")
class FalkeMediaInteractorImpl(
    private val context: Context,
    private val mediaClient: SOCommMediaClient,
) :
    FalkeMediaInteractor {
    private val disposables = CompositeDisposable()

    override fun start(): Completable {
        return mediaClient.start()
    }

    override fun stop(): Completable {
        // ambArray subscribes to both sources and finishes with whichever terminates first,
        // disposing the other. Errors are logged before they reach the subscriber.
        return Completable.ambArray(
            mediaClient.stop(),
            Completable.fromAction {
                stopObservingMediaClient()
            }
        )
            .doOnSubscribe { Timber.v("stop()") }
            .doOnError {
                Timber.e(it, "stop()")
            }
            .doOnComplete { Timber.v("stop(): completed") }
            .subscribeOn(Schedulers.io())
    }

    private fun stopObservingMediaClient() {
        disposables.clear()
    }

    private fun toListLocalPictureData(items: List<MediaItem.Local>): List<LocalPictureData> {
        return items.mapNotNull {
            toLocalPictureData(it)
        }
            .filter { it.isFromBirdIdApp() }
            .sortedBy { it.timestamp }
    }

    private fun toLocalPictureData(
        item: MediaItem.Local,
    ): LocalPictureData? {
        try {
            context.contentResolver.openInputStream(item.uri)?.use { inputStream: InputStream ->
                val exif = ExifInterface(inputStream)
                val app = exif.getAttribute(ExifInterface.TAG_SOFTWARE) ?: ""
                return LocalPictureData(item.uri, exif.dateTime ?: 0L, app)
            }
        } catch (e: Exception) {
            Timber.w("toLocalPictureData(): error reading ${item.uri} -> $e ")
        }
        return null
    }

    /**
     * Pairs a picture Uri with its EXIF timestamp and software tag. isFromBirdIdApp is true only
     * when that tag equals the constant below exactly, including case.
     */
    data class LocalPictureData(val uri: Uri, val timestamp: Long, val app: String) {
        private val BIRD_ID_INSIDE_APP = "edu.nornedor.birds.swarovski.birdid"
        fun isFromBirdIdApp(): Boolean {
            return app == BIRD_ID_INSIDE_APP
        }
    }
}
