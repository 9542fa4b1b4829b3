/*
 * Implements DeviceCommunication on top of BaseSOCommOutsideAPI, turning its context, topic and
 * file streams into thumbnail and full resolution downloads for pictures and videos. Each start
 * method subscribes two long-lived chains into its own CompositeDisposable. One chain calls
 * api.use for the matching context whenever that context is available but not held. The other
 * waits until the context appears in contextsInUse, then reads the device's file list and requests
 * items. Thumbnails are requested one file per request and come back on a topic filtered by this
 * client's identifier, while full resolution items are requested in batches and arrive through
 * api.fileApi. The stop methods clear the composite before releasing the context, so the acquiring
 * chain cannot take the context again after the release.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.definition.topic.Picture
import com.pelberio.comm.definition.topic.PictureList
import com.pelberio.comm.definition.topic.ReceivedPicture as PictureReceived
import com.pelberio.comm.definition.topic.PictureThumbnail
import com.pelberio.comm.definition.topic.RequestPictureThumbnails
import com.pelberio.comm.definition.topic.RequestPictures
import com.pelberio.comm.definition.topic.RequestVideoThumbnails
import com.pelberio.comm.definition.topic.RequestVideos
import com.pelberio.comm.definition.topic.Video
import com.pelberio.comm.definition.topic.VideoList
import com.pelberio.comm.definition.topic.ReceivedVideo as VideoReceived
import com.pelberio.comm.definition.topic.VideoThumbnail
import com.pelberio.comm.media.DeviceCommunication
import com.pelberio.comm.media.MediaType
import com.pelberio.comm.media.model.MediaItem

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Drives media downloads through api for both media types. mediaItemDownloadBatchSize sets how
 * many file names go into one full resolution request and must be positive, because List.chunked
 * throws for zero or a negative size. With the default of 20, a list of 45 names is requested as
 * batches of 20, 20 and 5, one after another.
 */
internal class SOCommDeviceCommunication(
        internal val api: BaseSOCommOutsideAPI,
        internal val mediaItemDownloadBatchSize: Int = 20
) :
        DeviceCommunication {

    /**
     * Holds both subscriptions made by startObservingForThumbnails. stopObservingForThumbnails
     * clears it, and the composite can be reused afterwards.
     */
    private val observingForThumbnailsDisposable = CompositeDisposable()
    /**
     * Subscribed anew each time the full resolution context comes into use, and its names are
     * passed to PublishReceivedItems before anything is requested. The default empty list means no
     * names are passed when no provider has been set.
     */
    internal var itemsToMarkAsReceivedBeforeRequesting: Single<List<String>> = Single.just(emptyList())
    /**
     * Holds both subscriptions made by startObservingForFullResolutionImages. It is cleared only
     * by stopObservingForFullResolutionImages.
     */
    private val observingForFullResolutionImages = CompositeDisposable()

    /**
     * Emits once for every contextsInUse emission, repeats included, because there is no
     * distinctUntilChanged; callers see the current state each time the context set changes.
     */
    override fun isInStateToDownloadThumbnails(mediaType: MediaType): Observable<Boolean> =
            api.contextsInUse
                    .map { contexts ->
                        when (mediaType) {
                            MediaType.Picture -> contexts.contains(SOContext.PicturePreviewContext)
                            MediaType.Video -> contexts.contains(SOContext.VideoPreviewContext)
                        }
                    }

    /**
     * Checks the full resolution context (not the preview context) in each contextsInUse emission,
     * again without removing repeats.
     */
    override fun isInStateToDownloadFullResolutionImages(mediaType: MediaType): Observable<Boolean> =
            api.contextsInUse
                    .map { contexts ->
                        when (mediaType) {
                            MediaType.Picture -> contexts.contains(SOContext.PictureContext)
                            MediaType.Video -> contexts.contains(SOContext.VideoContext)
                        }
                    }

    /**
     * The work happens when the returned Completable is subscribed: fromAction starts both chains
     * and completes at once. The chains then run until stopObservingForThumbnails clears the
     * composite.
     */
    override fun startObservingForThumbnails(
            shouldThumbnailBeFetched: (String) -> Single<Boolean>,
            maxNumberOfThumbnailsToFetch: Int,
            mediaType: MediaType
    ): Completable =
            Completable.fromAction {
                // combineLatest emits nothing until all three sources have emitted at least once.
                // After that, any change re-evaluates the three flags together, so the context is
                // taken again after a reconnect or after another holder releases it.
                Observables.combineLatest(
                        api.connectionState
                                .map { connectionState -> IsConnectedState(connectionState) }
                                .distinctUntilChanged(),
                        api.availableContexts
                                .map { contexts ->
                                    when (mediaType) {
                                        MediaType.Picture -> contexts.contains(SOContext.PicturePreviewContext)
                                        MediaType.Video -> contexts.contains(SOContext.VideoPreviewContext)
                                    }
                                }
                                .distinctUntilChanged(),
                        api.contextsInUse
                                .map { contexts ->
                                    when (mediaType) {
                                        MediaType.Picture -> contexts.contains(SOContext.PicturePreviewContext)
                                        MediaType.Video -> contexts.contains(SOContext.VideoPreviewContext)
                                    }
                                }
                                .distinctUntilChanged()
                )
                        .flatMapCompletable { (isConnected, isContextAvailable, isContextInUse) ->
                            // Acquire the preview context once it is available and not yet held
                            if (isConnected && isContextAvailable && !isContextInUse) {
                                // If api.use fails, the error ends this acquiring chain, and it is
                                // not resubscribed until observation is started again.
                                api.use(
                                        when (mediaType) {
                                            MediaType.Picture -> SOContext.PicturePreviewContext
                                            MediaType.Video -> SOContext.VideoPreviewContext
                                        }
                                )
                            } else {
                                Completable.complete()
                            }
                        }
                        .subscribe()
                        .addTo(observingForThumbnailsDisposable)

                // This second chain does the fetching. It reacts only while the preview context is
                // held: switchMap drops the current list subscription as soon as the context
                // leaves contextsInUse.
                api.contextsInUse
                        .observeOn(Schedulers.io())
                        .map { contexts ->
                            when (mediaType) {
                                MediaType.Picture -> contexts.contains(SOContext.PicturePreviewContext)
                                MediaType.Video -> contexts.contains(SOContext.VideoPreviewContext)
                            }
                        }
                        .distinctUntilChanged()
                        .switchMap { isContextInUse ->
                            if (isContextInUse) {
                                // availableItemsObservable also accepts the full resolution
                                // context, but the switchMap here only subscribes to it while the
                                // preview context is held.
                                availableItemsObservable(mediaType)
                            } else {
                                // never keeps the stream open and silent while the context is not
                                // held, so the chain waits instead of completing.
                                Observable.never<List<String>>()
                            }
                        }
                        .toFlowable(BackpressureStrategy.LATEST)
                        .map { allMediaItems ->
                            allMediaItems.orderThumbnailFilenamesByDateAndFilterOnlyNewest(maxNumberOfThumbnailsToFetch)
                        }
                        .concatMapCompletable { filenames: List<String> ->
                            Flowable.fromIterable<String>(filenames)
                                    .flatMapSingle { fileName ->
                                        shouldThumbnailBeFetched(fileName)
                                                .map { shouldBeFetched ->
                                                    Pair<String, Boolean>(
                                                            fileName,
                                                            shouldBeFetched
                                                    )
                                                }
                                    }
                                    .flatMapCompletable { (fileName, shouldBeFetched) ->
                                        if (shouldBeFetched) {
                                            loadThumbnail(mediaType, fileName).ignoreElement()
                                        } else {
                                            Completable.complete()
                                        }
                                    }
                        }
                        .retry()
                        .subscribe(
                                { },
                                { error -> PrintStackTraceHandler(error) }
                        )
                        .addTo(observingForThumbnailsDisposable)
            }


    /**
     * Resolves the client identifier once, then sends a thumbnail request for a single file. The
     * result is the first thumbnail received for this client and media type; its file name is not
     * compared with fileName. Nothing arrives unless the preview context is held, because
     * thumbnailReceivedObservable is silent otherwise.
     */
    internal fun loadThumbnail(mediaType: MediaType, fileName: String): Single<DeviceCommunication.NewItemAdded> =
            api.clientIdentifier
                    .toSingle()
                    .flatMap { clientIdentifier ->
                        Single.create<DeviceCommunication.NewItemAdded> { emitter ->
                            val disposable = CompositeDisposable()
                            // When the Single succeeds, fails or is disposed, the emitter runs
                            // this cancellable. That clears both inner subscriptions, so neither
                            // the receiver nor the request outlives the result.
                            emitter.setCancellable { disposable.clear() }

                            // The receiver is subscribed before the request is published, so a
                            // reply that arrives quickly is not missed.
                            thumbnailReceivedObservable(mediaType)
                                    .subscribe(
                                            emitter::onSuccess,
                                            emitter::onError
                                    )
                                    .addTo(disposable)

                            // Each request carries a one-element list holding fileName, together
                            // with the client identifier. Replies are then addressed to this
                            // client and can be filtered by it.
                            val requestCompletable: Completable = when (mediaType) {
                                MediaType.Picture -> api.publishTopic(
                                        RequestPictureThumbnails,
                                        listOf(RequestPictureThumbnails.Params.Picture(fileName))
                                                        .let { mediaItems ->
                                                            RequestPictureThumbnails.Params(
                                                                    mediaItems,
                                                                    clientIdentifier
                                                            )
                                                        }
                                )

                                MediaType.Video -> api.publishTopic(
                                        RequestVideoThumbnails,
                                        listOf(RequestVideoThumbnails.Params.Video(fileName))
                                                        .let { mediaItems ->
                                                            RequestVideoThumbnails.Params(
                                                                    mediaItems,
                                                                    clientIdentifier
                                                            )
                                                        }
                                )
                            }

                            // Completing the publish does not finish the Single; only a received
                            // thumbnail or an error does.
                            requestCompletable
                                    .subscribe(
                                            { },
                                            emitter::onError
                                    )
                                    .addTo(disposable)
                        }
                    }


    /**
     * The ordering is a descending string comparison of the whole name; no date is parsed. For
     * example, ["img_01", "img_03", "img_02"] with a maximum of 2 gives ["img_03", "img_02"]. A
     * maximum of zero gives an empty list, and a maximum larger than the list keeps every name.
     * take throws for a negative maximum.
     */
    internal fun List<String>.orderThumbnailFilenamesByDateAndFilterOnlyNewest(
            maxNumberOfThumbnailsToFetch: Int
    ): List<String> =
            this
                    .sortedByDescending { filename -> filename }
                    .take(maxNumberOfThumbnailsToFetch)


    /**
     * The composite is cleared when the returned Completable is subscribed, not when this method
     * is called. Clearing first stops the acquiring chain, which would otherwise take the context
     * back once the release shows up in contextsInUse.
     */
    override fun stopObservingForThumbnails(mediaType: MediaType): Completable =
            Completable.create { emitter ->
                observingForThumbnailsDisposable.clear()
                // A failure of the release is passed on to the subscriber, and disposing the
                // returned Completable disposes the release.
                api.release(
                        when (mediaType) {
                            MediaType.Picture -> SOContext.PicturePreviewContext
                            MediaType.Video -> SOContext.VideoPreviewContext
                        }
                )
                        .subscribe(
                                { emitter.onComplete() },
                                emitter::onError,
                        )
                        .let { disposable -> emitter.setCancellable { disposable.dispose() } }
            }


    /**
     * Switches to a topic subscription only while the preview context is held. switchMap disposes
     * that subscription when the context is released and subscribes again when it comes back.
     */
    override fun thumbnailReceivedObservable(mediaType: MediaType): Observable<DeviceCommunication.NewItemAdded> =
            api.contextsInUse
                    .map { contexts ->
                        when (mediaType) {
                            MediaType.Picture -> contexts.contains(SOContext.PicturePreviewContext)
                            MediaType.Video -> contexts.contains(SOContext.VideoPreviewContext)
                        }
                    }
                    .distinctUntilChanged()
                    .switchMap { isContextInUse ->
                        if (isContextInUse) {
                            // The identifier is read once each time the context comes into use.
                            // Only thumbnails whose clientId value equals it are passed on, so
                            // replies to other clients are dropped.
                            api.clientIdentifier.map { clientIdentifier -> clientIdentifier.value }.toSingle()
                                    .flatMapObservable { uuid: UUID ->
                                        when (mediaType) {
                                            MediaType.Picture -> api.subscribeTopic(PictureThumbnail)
                                                    .filter { thumbnail -> thumbnail.clientId.value == uuid }
                                                    .map { thumbnail ->
                                                        DeviceCommunication.NewItemAdded(thumbnail.fileName, thumbnail.data, false)
                                                    }

                                            MediaType.Video -> api.subscribeTopic(VideoThumbnail)
                                                    .filter { thumbnail -> thumbnail.clientId.value == uuid }
                                                    .map { thumbnail ->
                                                        DeviceCommunication.NewItemAdded(thumbnail.fileName, thumbnail.data, false)
                                                    }
                                        }
                                    }
                        } else {
                            Observable.never<DeviceCommunication.NewItemAdded>()
                        }
                    }


    /**
     * Either the preview or the full resolution context counts as held, so the thumbnail and full
     * resolution flows can share this list. Each PictureList or VideoList emission becomes the
     * list of its file names, in the order the device sent them.
     */
    override fun availableItemsObservable(mediaType: MediaType): Observable<List<String>> =
            api.contextsInUse
                    .map { contexts ->
                        when (mediaType) {
                            MediaType.Picture -> contexts.contains(SOContext.PicturePreviewContext) ||
                                    contexts.contains(SOContext.PictureContext)
                            MediaType.Video -> contexts.contains(SOContext.VideoPreviewContext) ||
                                    contexts.contains(SOContext.VideoContext)
                        }
                    }
                    .distinctUntilChanged()
                    .switchMap { isContextInUse ->
                        if (isContextInUse) {
                            when (mediaType) {
                                // Each topic emission is mapped to a fresh list of names, and
                                // these lists are emitted without removing repeats.
                                MediaType.Picture -> api.subscribeTopic(PictureList)
                                        .map { pictureList -> pictureList.pictures.map { it.fileName } }

                                MediaType.Video -> api.subscribeTopic(VideoList)
                                        .map { videoList -> videoList.videos.map { it.fileName } }
                            }
                        } else {
                            Observable.never<List<String>>()
                        }
                    }


    /**
     * Requests the full resolution items named in mediaItemListBatch. Completes once the request
     * is sent and a list emission contains every one of those names. An empty batch completes on
     * the next list emission. Errors if the list stream completes first or the publish fails.
     * Completion does not depend on any file arriving.
     */
    internal fun loadMediaItemBatch(
            mediaType: MediaType,
            clientIdentifier: ClientIdentifier,
            mediaItemListBatch: List<String>
    ): Completable =
            Completable.create { emitter ->
                val disposable = CompositeDisposable()
                // Disposing the returned Completable clears both the list subscription and the
                // publish.
                emitter.setCancellable { disposable.clear() }
                // The list and the sent request both count: a list that already names the items
                // must not complete the batch (and so cancel the request) before it is sent.
                val pending = AtomicInteger(2)

                // The list subscription is made before the request is published, so a list sent in
                // reply to this request is seen. firstOrError makes the batch fail if the topic
                // completes before any list names every requested item.
                when (mediaType) {
                    MediaType.Picture -> api.subscribeTopic(PictureList)
                            .filter { pictureList ->
                                pictureList.pictures.map { it.fileName }.containsAll(mediaItemListBatch)
                            }
                            .firstOrError()
                            .ignoreElement()

                    MediaType.Video -> api.subscribeTopic(VideoList)
                            .filter { videoList ->
                                videoList.videos.map { it.fileName }.containsAll(mediaItemListBatch)
                            }
                            .firstOrError()
                            .ignoreElement()
                }
                        .subscribe(
                                { if (pending.decrementAndGet() == 0) emitter.onComplete() },
                                emitter::onError
                        )
                        .addTo(disposable)

                // Every name in the batch goes into one request, so the request size equals the
                // batch length, at most mediaItemDownloadBatchSize.
                when (mediaType) {
                    MediaType.Picture -> api.publishTopic(
                            RequestPictures,
                            mediaItemListBatch
                                    .map { RequestPictures.Params.Picture(it) }
                                    .let { pictures ->
                                        RequestPictures.Params(
                                                pictures,
                                                clientIdentifier
                                        )
                                    }
                    )

                    MediaType.Video -> api.publishTopic(
                            RequestVideos,
                            mediaItemListBatch
                                    .map { RequestVideos.Params.Video(it) }
                                    .let { videos ->
                                        RequestVideos.Params(
                                                videos,
                                                clientIdentifier
                                        )
                                    }
                    )
                }
                        .subscribe(
                                { if (pending.decrementAndGet() == 0) emitter.onComplete() },
                                emitter::onError
                        )
                        .addTo(disposable)
            }


    /**
     * Like the thumbnail start, this does its work when subscribed and completes at once.
     * Acquiring here depends only on availability and use; the connection state is not consulted.
     */
    override fun startObservingForFullResolutionImages(mediaType: MediaType): Completable =
            Completable.fromAction {
                Observables.combineLatest(
                        api.availableContexts
                                .map { contexts ->
                                    when (mediaType) {
                                        MediaType.Picture -> contexts.contains(SOContext.PictureContext)
                                        MediaType.Video -> contexts.contains(SOContext.VideoContext)
                                    }
                                }
                                .distinctUntilChanged(),
                        api.contextsInUse
                                .map { contexts ->
                                    when (mediaType) {
                                        MediaType.Picture -> contexts.contains(SOContext.PictureContext)
                                        MediaType.Video -> contexts.contains(SOContext.VideoContext)
                                    }
                                }
                                .distinctUntilChanged()
                )
                        .observeOn(Schedulers.io())
                        .flatMapCompletable { (isContextAvailable, isContextInUse) ->
                            // Acquire the full resolution context once it is available and not yet held
                            if (isContextAvailable && !isContextInUse) {
                                // An error from api.use ends this acquiring chain until
                                // observation is started again.
                                api.use(
                                        when (mediaType) {
                                            MediaType.Picture -> SOContext.PictureContext
                                            MediaType.Video -> SOContext.VideoContext
                                        }
                                )
                            } else {
                                Completable.complete()
                            }
                        }
                        .subscribe()
                        .addTo(observingForFullResolutionImages)

                // flatMapCompletable does not cancel a running download pass when the context
                // leaves use. Each new false-to-true change starts another pass alongside any pass
                // still running.
                api.contextsInUse
                        .observeOn(Schedulers.io())
                        .map { contexts ->
                            when (mediaType) {
                                MediaType.Picture -> contexts.contains(SOContext.PictureContext)
                                MediaType.Video -> contexts.contains(SOContext.VideoContext)
                            }
                        }
                        .distinctUntilChanged()
                        .flatMapCompletable { isContextInUse ->
                            if (isContextInUse) {
                                // Items already stored but not yet acknowledged are marked received first,
                                // then the available items are requested in batches, one batch after another
                                itemsToMarkAsReceivedBeforeRequesting
                                        .flatMapCompletable(PublishReceivedItems(this, mediaType))
                                        .andThen(api.clientIdentifier.toSingle())
                                        .flatMapCompletable { clientIdentifier ->
                                            availableItemsObservable(mediaType)
                                                    .firstOrError()
                                                    .flatMapCompletable { items ->
                                                        Flowable.fromIterable(items.chunked(mediaItemDownloadBatchSize))
                                                                .concatMapCompletable { batch ->
                                                                    loadMediaItemBatch(mediaType, clientIdentifier, batch)
                                                                }
                                                    }
                                        }
                            } else {
                                Completable.complete()
                            }
                        }
                        .subscribe(
                                { },
                                { error -> PrintStackTraceHandler(error) }
                        )
                        .addTo(observingForFullResolutionImages)
            }


    /**
     * Clearing happens before the release, for the same reason as in the thumbnail stop.
     * onErrorComplete swallows a failed release, so this stop completes even when the release
     * fails.
     */
    override fun stopObservingForFullResolutionImages(mediaType: MediaType): Completable =
            Completable.fromAction { observingForFullResolutionImages.clear() }
                    .andThen(
                            api.release(
                                    when (mediaType) {
                                        MediaType.Picture -> SOContext.PictureContext
                                        MediaType.Video -> SOContext.VideoContext
                                    }
                            )
                                    .onErrorComplete()
                    )


    /**
     * BUFFER applies only to the boolean context stream. switchMap cancels the file subscription
     * when the context is released and subscribes again when it comes back.
     */
    override fun fullResolutionItemReceivedObservable(mediaType: MediaType): Flowable<DeviceCommunication.DownloadedFile> =
            api.contextsInUse
                    .map { contexts ->
                        when (mediaType) {
                            MediaType.Picture -> contexts.contains(SOContext.PictureContext)
                            MediaType.Video -> contexts.contains(SOContext.VideoContext)
                        }
                    }
                    .distinctUntilChanged()
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .switchMap { isContextInUse ->
                        if (isContextInUse) {
                            // Every file of the media type that arrives through fileApi is passed
                            // on; unlike thumbnails, files are not filtered by client identifier.
                            api.fileApi
                                    .subscribeToFiles(
                                            when (mediaType) {
                                                MediaType.Picture -> Picture
                                                MediaType.Video -> Video
                                            }
                                    )
                                    .map { receivedFile ->
                                        DeviceCommunication.DownloadedFile(receivedFile.file, receivedFile.fileName)
                                    }
                        } else {
                            Flowable.never<DeviceCommunication.DownloadedFile>()
                        }
                    }


    /**
     * Publishes a received acknowledgement for one file name, tagged with this client's
     * identifier, which is resolved once per subscription.
     */
    override fun publishFileReceived(fileName: String, mediaType: MediaType): Completable =
            api.clientIdentifier
                    .toSingle()
                    .flatMapCompletable { clientIdentifier ->
                        when (mediaType) {
                            MediaType.Picture -> api.publishTopic(
                                    PictureReceived,
                                    PictureReceived.Params(fileName, clientIdentifier)
                            )

                            MediaType.Video -> api.publishTopic(
                                    VideoReceived,
                                    VideoReceived.Params(fileName, clientIdentifier)
                            )
                        }
                    }


    /**
     * Only replaces the field. The Single is not subscribed here but each time the full resolution
     * context comes into use, so it may return different names on each pass.
     */
    override fun setItemsReceivedButNotAcknowledgedProvider(single: Single<List<String>>) {
        itemsToMarkAsReceivedBeforeRequesting = single
    }


    override fun setLocalMediaItemsProvider(mediaType: MediaType, single: Single<List<MediaItem.Local>>) { }
}
