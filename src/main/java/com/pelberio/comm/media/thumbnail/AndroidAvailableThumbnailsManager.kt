/*
 * Keeps thumbnails for one media type as files in a per-type cache folder and publishes the
 * current set as a shared stream. Calls to start, addThumbnail, removeThumbnail and removeAll each
 * push a signal into one subject. The stream debounces those signals, rereads the whole folder,
 * and emits the sorted list only when it differs from the last one. Writes go to a temp file in
 * the parent folder and are then renamed, so a file appears under its final name only once it is
 * fully written. hasThumbnail blocks until the stream's first value arrives.
 */
package com.pelberio.comm.media.thumbnail

import android.content.Context
import com.pelberio.comm.media.DeviceCommunication
import com.pelberio.comm.media.MediaType
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class AndroidAvailableThumbnailsManager(
    private val context: Context,
    private val mediaType: MediaType,
    private val logger: SOLogger
) : AvailableThumbnailsManager {
    /**
     * Includes the media type name, so each per-type instance logs under its own tag.
     */
    private val LOG_TAG = "${mediaType.name}AvailableThumbnailsManager"

    /**
     * Carries no data: each Unit only asks for a rescan. Signals sent while nothing is subscribed
     * are dropped, but the startWith scan reads the folder's state on subscribe.
     */
    private val directoryEventSubject = PublishSubject.create<Unit>()

    @CheckReturnValue
    override fun start(): Completable {
        // Only triggers a rescan, and does so only when the returned Completable is subscribed.
        return Completable.fromAction {
            directoryEventSubject.onNext(Unit)
        }
    }

    @CheckReturnValue
    override fun stop(): Completable {
        // Does nothing: the subject stays open and later signals still cause rescans.
        return Completable.complete()
    }

    /**
     * Built on first access. For example, a type named PHOTO maps to cacheDir/thumbnail/photo,
     * lowercased with the default locale.
     */
    private val thumbnailDirectory by lazy {
        File(
            File(context.cacheDir, "thumbnail"),
            mediaType.name.lowercase(Locale.getDefault())
        ).apply {
            // A failed mkdirs throws to whichever call first touched the folder. Kotlin's lazy
            // does not cache an exception, so the next access tries again.
            if (!exists() && !mkdirs()) {
                throw IllegalStateException("Directory $absolutePath could not be created.")
            }
        }
    }

    /**
     * A burst of writes or deletes becomes one rescan 250 ms after the last event. startWith comes
     * after debounce, so the first scan runs at once. Every scan rereads the files, and
     * distinctUntilChanged drops a list whose names and bytes match the previous one.
     */
    override val locallyStoredAvailableThumbnails: Observable<List<AvailableThumbnailsManager.AvailableThumbnail>> =
        directoryEventSubject
            .observeOn(Schedulers.io())
            .debounce(250, TimeUnit.MILLISECONDS)
            .startWith(Unit)
            .map { getThumbnails(getThumbnailNames()) }
            .distinctUntilChanged()
            .resubscribingReplayingShare()


    /**
     * listFiles returns null when the folder cannot be read, and orEmpty turns that into an empty
     * list. Names sort in reverse order, so "b.jpg" comes before "a.jpg".
     */
    private fun getThumbnailNames() = thumbnailDirectory
        .listFiles()
        .orEmpty()
        .map(
            File::getName
        )
        .sortedByDescending { it }


    @CheckReturnValue
    private fun getThumbnails(fileNames: List<String>) = fileNames.mapNotNull { fileName ->
        try {
            // readBytes loads the whole file into memory for every scan.
            AvailableThumbnailsManager.AvailableThumbnail(
                fileName = fileName,
                data = File(
                    thumbnailDirectory,
                    fileName
                ).readBytes()
            )
        } catch (t: Throwable) {
            // An unreadable file is logged, deleted together with its .meta file, and left out of
            // the list.
            logger.w(LOG_TAG, "Could not get local thumbnail $fileName: ${t.message}")
            try {
                // This runs inside the stream's map and blocks it. The removal pushes a new
                // signal, which causes one more rescan after the debounce.
                removeThumbnail(fileName).blockingAwait()
            } catch (t: Throwable) {
            }
            null
        }
    }

    /**
     * Blocks the caller until a list is available. After the first scan, the replayed list answers
     * at once.
     */
    override fun hasThumbnail(fileName: String): Boolean {
        return locallyStoredAvailableThumbnails
            .firstOrError()
            .blockingGet()
            .any { it.fileName == fileName }
            .also {
                logger.d(LOG_TAG, "hasThumbnail($fileName): $it")
            }
    }

    @CheckReturnValue
    override fun onThumbnailDownloaded(item: DeviceCommunication.NewItemAdded): Completable {
        logger.d(LOG_TAG, "onThumbnailDownloaded(item: $item)")
        // Only the last path segment is kept, so "dir/sub/img.jpg" is stored as "img.jpg".
        return addThumbnail(
            AvailableThumbnailsManager.AvailableThumbnail(
                item.fileName.substringAfterLast(
                    "/"
                ),
                item.data
            )
        )
    }

    @CheckReturnValue
    override fun removeThumbnail(fileName: String): Completable {
        return Completable.fromAction {
            logger.d(LOG_TAG, "removeThumbnail(fileName: $fileName)")
            // Results of delete are ignored, so removing a missing file still completes.
            File(
                thumbnailDirectory,
                fileName
            ).delete()

            // The companion file is the name plus ".meta", for example "img.jpg.meta".
            File(
                thumbnailDirectory,
                "$fileName.meta"
            ).delete()

            directoryEventSubject.onNext(Unit)
        }.subscribeOn(Schedulers.io())
    }

    @CheckReturnValue
    override fun removeAll(): Completable {
        return Completable.fromAction {
            logger.d(LOG_TAG, "removeAll()")
            // Deletes every entry, including .meta files. If the folder cannot be listed, nothing
            // is deleted, but a rescan is still signalled.
            thumbnailDirectory
                .listFiles()
                ?.forEach {
                    it.delete()
                }

            directoryEventSubject.onNext(Unit)
        }.subscribeOn(Schedulers.io())
    }

    @CheckReturnValue
    private fun addThumbnail(thumbnail: AvailableThumbnailsManager.AvailableThumbnail): Completable {
        return Completable.fromAction {
            logger.d(LOG_TAG, "addThumbnail(thumbnail: $thumbnail)")
            // The temp file sits in the shared "thumbnail" parent, not the type folder, so a scan
            // never lists a partly written file.
            val temp = File.createTempFile("thumbnail", null, thumbnailDirectory.parentFile)
            try {
                temp.writeBytes(
                    thumbnail.data
                )
                // A failed rename errors the Completable, and no rescan is signalled.
                if (!temp.renameTo(File(thumbnailDirectory, thumbnail.fileName))) {
                    throw IOException("Thumbnail ${thumbnail.fileName} could not be stored.")
                }
            } finally {
                // After a successful rename the temp path no longer exists and this does nothing.
                // After a failure it removes the leftover file.
                temp.delete()
            }

            directoryEventSubject.onNext(Unit)
        }.subscribeOn(Schedulers.io())
    }
}
