/*
 * Merges a picture client and a video client into one SOCommMediaClient that exposes a single set
 * of streams and commands. Each stream property combines the latest emission of both clients,
 * merges lists newest-first, drops consecutive duplicates and is shared through
 * resubscribingReplayingShare. Lifecycle and download-mode commands run on the picture client
 * first and then on the video client. Per-item calls are routed by media type. downloadMedia sets
 * a shared downloading flag while it is subscribed, and connectionState reads that flag to pick a
 * different precedence when merging the two clients' states.
 */
package com.pelberio.comm.media

import com.pelberio.comm.media.SOCommMediaClient.ConnectionState
import com.pelberio.comm.media.itemsource.MediaItemSource
import com.pelberio.comm.media.model.AvailableMediaItem
import com.pelberio.comm.media.model.MediaItem
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Its only state of its own is the downloading flag; every other member delegates to one or both
 * wrapped clients.
 */
internal class CombinedSOCommMediaClient(
    private val pictureMediaClient: SOCommMediaClient,
    private val videoMediaClient: SOCommMediaClient,
    private val logger: SOLogger
) : SOCommMediaClient {

    /**
     * Starts as false so the three-way combineLatest in connectionState can emit once both clients
     * have reported a state, without waiting for a download to begin.
     */
    private val isMediaDownloadingSubject = BehaviorSubject.createDefault(false)

    /**
     * combineLatest emits nothing until all three sources have emitted once, then recombines on
     * every change; distinctUntilChanged drops updates where a client changed but the merged state
     * did not.
     */
    override val connectionState: Observable<ConnectionState> =
        Observable.combineLatest(
            pictureMediaClient.connectionState,
            videoMediaClient.connectionState,
            isMediaDownloadingSubject,
            Function3<ConnectionState, ConnectionState, Boolean, ConnectionState> { pictureConnection, videoConnection, isMediaDownloading ->
                combineConnectionStates(pictureConnection, videoConnection, isMediaDownloading).also {
                    logger.d(
                        LOG_TAG,
                        "connectionState: $it (generated from pictureMediaClient: $pictureConnection, videoMediaClient: $videoConnection, isMediaDownloading: $isMediaDownloading)"
                    )
                }
            })
            .distinctUntilChanged()
            .resubscribingReplayingShare()

    /**
     * Sorted by file name in descending string order, so pictures and videos interleave by name,
     * e.g. "B2" comes before "A9" whatever their types.
     */
    override val availableThumbnails: Observable<List<MediaItem.Thumbnail>> =
        Observable.combineLatest(
            pictureMediaClient.availableThumbnails,
            videoMediaClient.availableThumbnails,
            BiFunction<List<MediaItem.Thumbnail>, List<MediaItem.Thumbnail>, List<MediaItem.Thumbnail>> { picture, video ->
                (picture + video).sortedByDescending { it.fileName }
            })
            .distinctUntilChanged()
            .resubscribingReplayingShare()

    /**
     * Sorted newest first by dateTime across both media types.
     */
    override val availableMedia: Observable<List<AvailableMediaItem>> =
        Observable.combineLatest(
            pictureMediaClient.availableMedia,
            videoMediaClient.availableMedia,
            BiFunction<List<AvailableMediaItem>, List<AvailableMediaItem>, List<AvailableMediaItem>> { picture, video ->
                (picture + video).sortedByDescending { it.dateTime }
            })
            .distinctUntilChanged()
            .resubscribingReplayingShare()

    /**
     * Emits only after both clients have published a local list, then again each time either list
     * changes.
     */
    override val localMedia: Observable<List<MediaItem.Local>> =
        Observable.combineLatest(
            pictureMediaClient.localMedia,
            videoMediaClient.localMedia,
            BiFunction<List<MediaItem.Local>, List<MediaItem.Local>, List<MediaItem.Local>> { picture, video ->
                (picture + video).sortedByDescending { it.dateTime }
            }
        ).distinctUntilChanged()
            .resubscribingReplayingShare()

    override fun start(): Completable {
        // concat subscribes to the video start only after the picture start completes; if the
        // picture start fails, the video client is never started and the error propagates.
        return Completable.concat(
            listOf(
                pictureMediaClient.start(),
                videoMediaClient.start()
            )
        )
    }

    /**
     * Same sequential order as start, so a failing picture stop leaves the video client running.
     */
    override fun stop(): Completable {
        return Completable.concat(
            listOf(
                pictureMediaClient.stop(),
                videoMediaClient.stop()
            )
        )
    }

    /**
     * The video client switches only after the picture client has completed its switch.
     */
    override fun turnOnMediaDownload(): Completable {
        return Completable.concat(
            listOf(
                pictureMediaClient.turnOnMediaDownload(),
                videoMediaClient.turnOnMediaDownload()
            )
        )
    }

    /**
     * Same order and failure behaviour as turnOnMediaDownload.
     */
    override fun turnOffMediaDownload(): Completable {
        return Completable.concat(
            listOf(
                pictureMediaClient.turnOffMediaDownload(),
                videoMediaClient.turnOffMediaDownload()
            )
        )
    }

    /**
     * The when has no else branch, so it must cover every MediaType, and a new media type will not
     * compile until it is routed here.
     */
    override fun getMediaItemSource(mediaItem: MediaItem): MediaItemSource {
        return mediaItem.mediaType.let {
            when (it) {
                MediaType.Picture -> pictureMediaClient.getMediaItemSource(mediaItem)
                MediaType.Video -> videoMediaClient.getMediaItemSource(mediaItem)
            }
        }
    }

    /**
     * Routes to the client that owns the item's media type.
     */
    override fun delete(localMediaItem: MediaItem.Local): Completable {
        return localMediaItem.mediaType.let {
            when (it) {
                MediaType.Picture -> pictureMediaClient.delete(localMediaItem)
                MediaType.Video -> videoMediaClient.delete(localMediaItem)
            }
        }
    }

    override fun batchDelete(localMediaItems: List<MediaItem.Local>): Completable {
        // defer runs the filtering at subscription time, so each subscription sees the list's
        // current contents; an empty group skips its client, and an empty input completes
        // immediately.
        return Completable.defer {
            val picturePaths = localMediaItems.filter { it.mediaType == MediaType.Picture }
            val videoPaths = localMediaItems.filter { it.mediaType == MediaType.Video }
            Completable.concat(
                listOf(
                    if (picturePaths.isNotEmpty()) pictureMediaClient.batchDelete(picturePaths) else Completable.complete(),
                    if (videoPaths.isNotEmpty()) videoMediaClient.batchDelete(videoPaths) else Completable.complete()
                )
            )
        }
    }

    /**
     * Subscribing sets the downloading flag to true; doFinally sets it back to false on
     * completion, error or disposal, and results are delivered on the io scheduler.
     */
    override fun downloadMedia(): Observable<MediaItemDownloadProgress> {
        // Emits only once both clients have reported progress; an error from either ends the
        // combined stream.
        return Observable.combineLatest(
            pictureMediaClient.downloadMedia(),
            videoMediaClient.downloadMedia(),
            BiFunction { pictureProgress: MediaItemDownloadProgress, videoProgress: MediaItemDownloadProgress ->
                fun getCombinedProgress(): Int {
                    return when {
                        // When one side has no items, the other side's progress value is passed
                        // through unchanged.
                        pictureProgress.totalNumberOfItems == 0 -> videoProgress.progress
                        videoProgress.totalNumberOfItems == 0 -> pictureProgress.progress
                        else -> {
                            // Example: 1 of 3 pictures and 3 of 5 videos downloaded give 4 / 8 *
                            // 98 = 49; with everything downloaded the result is 98.
                            val sumOfItems =
                                pictureProgress.totalNumberOfItems + videoProgress.totalNumberOfItems
                            val sumOfDownloadedItems =
                                pictureProgress.alreadyDownloadedItems + videoProgress.alreadyDownloadedItems

                            return if (sumOfItems != 0) {
                                (sumOfDownloadedItems / sumOfItems.toFloat() * 98).toInt()
                            } else {
                                0
                            }
                        }
                    }
                }
                // Item counts are always summed, even when the progress value comes from only one
                // side.
                MediaItemDownloadProgress(
                    pictureProgress.totalNumberOfItems + videoProgress.totalNumberOfItems,
                    pictureProgress.alreadyDownloadedItems + videoProgress.alreadyDownloadedItems,
                    getCombinedProgress()
                )
            })
            .doOnSubscribe { isMediaDownloadingSubject.onNext(true) }
            .doFinally { isMediaDownloadingSubject.onNext(false) }
            .doOnError { isMediaDownloadingSubject.onNext(false) }
            .distinctUntilChanged()
            .observeOn(Schedulers.io())
    }

    /**
     * Chooses the client by the requested media type, not by any item.
     */
    override fun getExternalSource(mediaType: MediaType): SOCommMediaClient.ExternalSource {
        return when (mediaType) {
            MediaType.Picture -> pictureMediaClient.getExternalSource(mediaType)
            MediaType.Video -> videoMediaClient.getExternalSource(mediaType)
        }
    }

    // Transitional states take precedence in an order that depends on whether a download is running;
    // otherwise the state with the higher (downloading) or lower (not downloading) ordinal wins.
    private fun combineConnectionStates(
        pictureConnection: ConnectionState,
        videoConnection: ConnectionState,
        isMediaDownloading: Boolean
    ): ConnectionState {

        // Local helper used only by the precedence checks below.
        fun List<ConnectionState>.containsConnectionState(connectionState: ConnectionState): Boolean {
            return contains(connectionState)
        }

        // Only membership matters in the checks that follow, so the order of the two states here
        // does not affect them.
        val connectionStates = listOf(pictureConnection, videoConnection)

        // Example: with picture ConnectingToPreview and video ConnectingToMediaDownload, this
        // branch returns ConnectingToMediaDownload, while the other branch returns
        // ConnectingToPreview. The ordinal fallback depends on the declaration order of
        // ConnectionState.
        if (isMediaDownloading) {
            return when {
                connectionStates.containsConnectionState(ConnectionState.DowngradingMediaDownloadToPreview) -> ConnectionState.DowngradingMediaDownloadToPreview
                connectionStates.containsConnectionState(ConnectionState.ConnectingToMediaDownload) -> ConnectionState.ConnectingToMediaDownload
                connectionStates.containsConnectionState(ConnectionState.ConnectingToPreview) -> ConnectionState.ConnectingToPreview
                connectionStates.containsConnectionState(ConnectionState.Stopping) -> ConnectionState.Stopping
                else -> if (pictureConnection.ordinal > videoConnection.ordinal) pictureConnection else videoConnection
            }
        } else {
            // Stopping is checked first here, so it takes precedence over every transitional
            // state.
            return when {
                connectionStates.containsConnectionState(ConnectionState.Stopping) -> ConnectionState.Stopping
                connectionStates.containsConnectionState(ConnectionState.ConnectingToPreview) -> ConnectionState.ConnectingToPreview
                connectionStates.containsConnectionState(ConnectionState.ConnectingToMediaDownload) -> ConnectionState.ConnectingToMediaDownload
                connectionStates.containsConnectionState(ConnectionState.DowngradingMediaDownloadToPreview) -> ConnectionState.DowngradingMediaDownloadToPreview
                else -> if (pictureConnection.ordinal < videoConnection.ordinal) pictureConnection else videoConnection
            }
        }
    }

    private companion object {
        /**
         * Tag passed to logger.d for the connectionState log messages.
         */
        const val LOG_TAG = "CombinedMediaClient"
    }
}
