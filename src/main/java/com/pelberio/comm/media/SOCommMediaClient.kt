/*
 * Declares the client-facing media API, with a lifecycle run through start and stop and media
 * download switched on and off separately. It exposes observable streams of thumbnails, local
 * items, available items and connection state, and downloadMedia reports progress as
 * MediaItemDownloadProgress. Local items can be deleted one at a time or in a batch. For each
 * media type, an ExternalSource hands out a Uri and OutputStream for a new item and can later
 * delete that Uri or mark it finished.
 */
package com.pelberio.comm.media

import android.net.Uri
import com.pelberio.comm.media.itemsource.MediaItemSource
import com.pelberio.comm.media.model.AvailableMediaItem
import com.pelberio.comm.media.model.MediaItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import java.io.OutputStream

interface SOCommMediaClient {
    interface ExternalSource {
        @CheckReturnValue
        fun createNewMediaItem(): Single<Pair<Uri, OutputStream>>

        @CheckReturnValue
        fun deleteNewMediaItem(uri: Uri): Completable

        @CheckReturnValue
        fun markNewMediaItemFinished(uri: Uri): Completable
    }

    @get:CheckReturnValue
    val availableThumbnails: Observable<List<MediaItem.Thumbnail>>

    fun getMediaItemSource(mediaItem: MediaItem): MediaItemSource

    @get:CheckReturnValue
    val localMedia: Observable<List<MediaItem.Local>>

    @CheckReturnValue
    fun downloadMedia(): Observable<MediaItemDownloadProgress>

    @CheckReturnValue
    fun delete(localMediaItem: MediaItem.Local): Completable

    @CheckReturnValue
    fun batchDelete(localMediaItems: List<MediaItem.Local>): Completable

    @get:CheckReturnValue
    val availableMedia: Observable<List<AvailableMediaItem>>

    @get:CheckReturnValue
    val connectionState: Observable<ConnectionState>

    fun getExternalSource(mediaType: MediaType): ExternalSource

    @CheckReturnValue
    fun start(): Completable

    @CheckReturnValue
    fun stop(): Completable

    @CheckReturnValue
    fun turnOnMediaDownload(): Completable

    @CheckReturnValue
    fun turnOffMediaDownload(): Completable

    enum class ConnectionState {
        Stopped,
        Stopping,
        Started,
        ConnectingToPreview,
        ConnectedToPreview,
        ConnectingToMediaDownload,
        DowngradingMediaDownloadToPreview,
        ConnectedToMediaDownload;

        /**
         * Depends on declaration order. Only ConnectedToPreview and the three states after it
         * pass; for example, ConnectingToPreview has ordinal 3, which is below 4, so it returns
         * false. Reordering the constants changes the result.
         */
        internal fun isConnectedWithAtLeastPreviewContext(): Boolean = ordinal >= ConnectedToPreview.ordinal
    }
}
