/*
 * Turns one media type's link to a connected device, plus the local media store, into reactive
 * lists: thumbnails of remote items, remote items not yet stored locally, and local files. A
 * BehaviorRelay holding the connection state drives the work. start() moves Stopped to Started and
 * wires long-lived subscriptions into `disposable`, and stop() clears them.
 * turnOnMediaDownload/turnOffMediaDownload switch between preview and download states and own
 * `mediaDownloadDisposable`. Remote and local names are compared after removing the
 * "<folderName>_" prefix. The remote name list is fed only by a subscription made in start(), so
 * the lists carry remote data only between start() and stop().
 */
package com.pelberio.comm.media

import android.content.ContentResolver
import android.net.Uri
import com.jakewharton.rxrelay2.BehaviorRelay
import com.pelberio.comm.media.itemsource.LocalMediaItemSource
import com.pelberio.comm.media.itemsource.MediaItemCache
import com.pelberio.comm.media.itemsource.MediaItemSource
import com.pelberio.comm.media.itemsource.ThumbnailMediaItemSource
import com.pelberio.comm.media.local.LocalStorageManager
import com.pelberio.comm.media.model.AvailableMediaItem
import com.pelberio.comm.media.model.MediaItem
import com.pelberio.comm.media.thumbnail.AvailableThumbnailsManager
import com.pelberio.comm.media.util.PermissionUtil
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.exception.PermissionNotGrantedException
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import java.io.InputStream
import kotlin.jvm.internal.Ref
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Media client for one [MediaType] that manages the thumbnails, the local media and the media downloads of a connected scope.
 */
internal class AndroidSOCommMediaClient(
    internal val deviceCommunication: DeviceCommunication,
    internal val mediaType: MediaType,
    private val isPartOfACombinedMediaClient: Boolean,
    internal val localStorageManager: LocalStorageManager,
    internal val availableThumbnailsManager: AvailableThumbnailsManager,
    private val permissionUtil: PermissionUtil,
    internal val folderName: String,
    private val maxNumberOfThumbnailsToFetch: Int,
    private val mediaItemCache: MediaItemCache?,
    internal val logger: SOLogger,
    internal val contentResolver: ContentResolver,
    private val mediaFileNameHandler: MediaFileNameHandler
) : SOCommMediaClient {

    /**
     * Prefixed with the media type name, e.g. MediaType.Picture gives
     * "PictureAndroidSOCommMediaClient", so log lines from clients of different media types can be
     * told apart.
     */
    internal val LOG_TAG = mediaType.name + "AndroidSOCommMediaClient"
    /**
     * Holds every subscription wired by start(). It is cleared at the beginning of start() and at
     * the end of stop(), so a restart never keeps the previous run's subscriptions.
     */
    private val disposable = CompositeDisposable()
    internal val activeConnectionDisposable = CompositeDisposable()
    /**
     * Holds the full-resolution item-saving subscription and the transfer-start subscription from
     * turnOnMediaDownload(). It is cleared by turnOffMediaDownload() or when turning on fails.
     */
    private val mediaDownloadDisposable = CompositeDisposable()

    /**
     * Current state of this client, starting at Stopped. Being a BehaviorRelay, firstOrError() on
     * it yields the current state at once, which start(), stop() and turnOnMediaDownload() rely on
     * to decide their action.
     */
    internal val mediaManagerConnectionStatusRelay =
        BehaviorRelay.createDefault<SOCommMediaClient.ConnectionState>(SOCommMediaClient.ConnectionState.Stopped)

    /**
     * Names of items the remote device reports, fed from availableItemsObservable in start(). It
     * is reset to an empty list on start and stop so stale names never outlive a session.
     */
    internal val thumbnailListFromRemoteDeviceRelay = BehaviorRelay.createDefault<List<String>>(emptyList())

    /**
     * Gets an [Observable] that will emit every time this media client changes state
     */
    override val connectionState: Observable<SOCommMediaClient.ConnectionState> =
        mediaManagerConnectionStatusRelay.observeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext {
                // Because of distinctUntilChanged above, a repeated state is logged and emitted
                // once. stop() accepts Stopped twice, and only the first one gets through.
                logger.d(LOG_TAG, "mediaManagerConnectionStatusRelay: $it")
            }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())

    /**
     * Gets the [Observable] that emits the [List] of [MediaItem.Thumbnail] that are available on the remote device.
     */
    override val availableThumbnails: Observable<List<MediaItem.Thumbnail>> by lazy {
        // Converts stored thumbnails to MediaItem.Thumbnail, parsing the date from the name with
        // the folder prefix removed. The conversion runs on the computation scheduler.
        val thumbnailObservable = availableThumbnailsManager.locallyStoredAvailableThumbnails
            .observeOn(Schedulers.computation())
            .map { it.toThumbnails(folderName) }
        // Lets thumbnails through only in the four states that include a preview connection. In
        // Started, ConnectingToPreview, Stopping or Stopped this stage yields an empty list.
        val thumbnailsWhenConnectedObservable = Observables.combineLatest(
            thumbnailObservable,
            connectionState.map { state ->
                state == SOCommMediaClient.ConnectionState.ConnectedToPreview
                        || state == SOCommMediaClient.ConnectionState.ConnectingToMediaDownload
                        || state == SOCommMediaClient.ConnectionState.ConnectedToMediaDownload
                        || state == SOCommMediaClient.ConnectionState.DowngradingMediaDownloadToPreview
            }
        ) { thumbnails, isConnectedWithAtLeastPreviewContext ->
            if (isConnectedWithAtLeastPreviewContext) thumbnails else emptyList()
        }
        // Drops a thumbnail when a local file has the same name once prefixes are removed. For
        // example, thumbnail "Photo.jpg" and local "<folderName>_Photo.jpg" both become
        // "Photo.jpg", so the thumbnail is hidden until the local file is removed.
        val localThumbnailsWhichWeHaveNoFullResImageYet = Observables.combineLatest(
            thumbnailsWhenConnectedObservable,
            localMedia
        ) { thumbnailList, localMediaList ->
            thumbnailList.filter {
                //don't return the thumbnails that have already been downloaded until they are removed
                //first remove the folder prefix added on phones using shared storage. We want the Photo.jpg and not Photo.SxO.jpg
                val thumbnailName = it.fileName.removeFolder(folderName)
                //check for existence of the Photo.jpg
                !localMediaList.any { local -> local.fileName.removeFolder(folderName) == thumbnailName }
            }
        }
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            //filter out all thumbnails that have a full resolution file available.
            .flatMapSingle { observedThumbnails ->
                if (mediaType == MediaType.Picture) {
                    // For pictures only, takes the first emission of localMedia at this moment and
                    // removes thumbnails whose exact name is among the local names. Being a
                    // Single, it reads one snapshot per thumbnail list.
                    localMedia.map { localFiles ->
                        val thumbnails = observedThumbnails.map { it.fileName }
                        // intersect compares exact names without removing prefixes, so it catches
                        // only local files stored under the device's own name.
                        val toRemove = localFiles.map { it.fileName }.intersect(thumbnails)
                        observedThumbnails.filterNot {
                            it.fileName in toRemove
                        }
                    }.firstOrError()
                } else {
                    //For other media types we don't need to do this check/filter
                    Single.just(observedThumbnails)
                }
            }
        // The remote name list is combined only as a trigger; its value is discarded. The map
        // below then removes thumbnail X whenever the same list also holds "<folderName>_X", so
        // only the prefixed copy is kept.
        Observables.combineLatest(
            localThumbnailsWhichWeHaveNoFullResImageYet,
            thumbnailListFromRemoteDeviceRelay
        ) { first, _ ->
            first
        }
            .map {
                //filter out those thumbnails that are available in fullResolution
                it.filter { thumbnail ->
                    !it.any { possibleFullResolution ->
                        //check if a thumbnail is also in the list. If so, then filter the thumbnail out
                        thumbnail.fullResolutionThumbnailName() == possibleFullResolution.fileName
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext {
                // distinctUntilChanged above means only a changed list is logged and passed on to
                // subscribers.
                logger.d(LOG_TAG, "availableThumbnails: ${it.size} items: $it")
            }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())
    }

    /**
     * Gets the [Observable] that emits the [List] of [AvailableMediaItem]s that are available on the remote device.
     */
    override val availableMedia: Observable<List<AvailableMediaItem>> by lazy {
        // Recomputed whenever the remote names, the local files or the connected flag change. Each
        // input is the latest value of its source.
        Observables.combineLatest(
            thumbnailListFromRemoteDeviceRelay,
            localMedia,
            connectionState
                .map {
                    // The same four connected states as in availableThumbnails.
                    // distinctUntilChanged keeps moves between these states from re-emitting the
                    // list.
                    it == SOCommMediaClient.ConnectionState.ConnectedToPreview
                            || it == SOCommMediaClient.ConnectionState.ConnectingToMediaDownload
                            || it == SOCommMediaClient.ConnectionState.ConnectedToMediaDownload
                            || it == SOCommMediaClient.ConnectionState.DowngradingMediaDownloadToPreview
                }
                .distinctUntilChanged()
        ) { remoteMediaList, localMediaList, isConnectedToPreview ->
            Triple(remoteMediaList, localMediaList, isConnectedToPreview)
        }
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .map { (remoteMediaList, localMediaList, isConnectedToPreview) ->
                val alreadyDownloadedFilenames = localMediaList.map { it.fileName }
                // remote items whose file (with or without folder prefix) is already stored locally are listed as local items
                val notYetDownloadedRemoteItems = remoteMediaList.filterNot { remoteFileName ->
                    remoteFileName in alreadyDownloadedFilenames
                            || "${folderName}_$remoteFileName" in alreadyDownloadedFilenames
                }

                // Only remote items not yet stored locally are available, and only while connected.
                if (isConnectedToPreview) notYetDownloadedRemoteItems.map { remoteFileName ->
                    availableMediaItemFactory(remoteFileName)
                } else emptyList()
            }
            .distinctUntilChanged()
            .doOnNext {
                // For example, with remote ["A.jpg","B.jpg"] and local ["<folderName>_A.jpg"]
                // while connected, only B.jpg is logged as available.
                logger.d(LOG_TAG, "availableMedia: ${it.size} items: $it")
            }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())
    }

    /**
     * Gets the [Observable] that emits the [List] of [MediaItem.Local] that are already downloaded.
     */
    override val localMedia: Observable<List<MediaItem.Local>> =
        localStorageManager.getLocalMediaItems()
            .observeOn(Schedulers.io())
            .doOnNext {
                // Built eagerly in declaration order; availableThumbnails and availableMedia are
                // lazy, so they read this property only after construction has set it.
                logger.d(LOG_TAG, "localMedia: ${it.size} items: $it")
            }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())

    /**
     * Twenty permits shared by every LocalMediaItemSource this client hands out, so all sources
     * from one client draw on the same pool.
     */
    private val mediaItemSourceSemaphore = Semaphore(20)

    /**
     * One instance per client, created on the first getExternalSource() call and returned on every
     * later call.
     */
    private val externalSource: SOCommMediaClient.ExternalSource by lazy {
        MediaClientExternalSource(this)
    }

    /**
     * Produces names of the form "<folderName>_yyyyMMdd-HHmmss"; the folder name and underscore
     * are literals, not pattern letters.
     */
    private val externalMediaItemSourceDateTimeFormatter: DateTimeFormatter by lazy {
        DateTimeFormatterBuilder()
            .appendLiteral(folderName)
            .appendLiteral("_")
            .appendPattern("yyyyMMdd-HHmmss")
            .toFormatter()
    }

    /**
     * Set while performMediaDownload() runs, so a second concurrent download is refused.
     */
    private val isMediaDownloadInProgress = AtomicBoolean(false)

    /**
     * The check runs at subscription time, not when the Completable is built. A client that is
     * part of a combined client checks the permissions of every MediaType.
     */
    @CheckReturnValue
    private fun checkPermissionsGranted(action: String): Completable =
        Completable.create { emitter ->
            val mediaTypes = if(isPartOfACombinedMediaClient) MediaType.values().toList() else listOf(mediaType)
            val requiredPermissions = permissionUtil.getRequiredPermissions(mediaTypes)
            // No required permissions counts as granted.
            if (requiredPermissions.isEmpty() || requiredPermissions.all { permissionUtil.checkGranted(it) }) {
                emitter.onComplete()
            } else {
                // The error lists only the permissions still missing, not all the required ones.
                emitter.onError(
                    PermissionNotGrantedException(
                        action,
                        requiredPermissions.filterNot { permissionUtil.checkGranted(it) })
                )
            }
        }

    /**
     * Starts this [AndroidSOCommMediaClient]. After this method is called, [AndroidSOCommMediaClient] will immediately start communicating
     * with a connected scope especially including to look for media items thumbnails on the other device.
     * Starting an [AndroidSOCommMediaClient] that is already started just completes.
     *
     * @return a [Completable] that will complete as soon as the startup successfully finished.
     */
    override fun start(): Completable =
        mediaManagerConnectionStatusRelay.observeOn(Schedulers.io())
            .firstOrError()
            .flatMapCompletable { connectionState ->
                logger.d(LOG_TAG, "start() called, current mediaManager state: $connectionState")
                // Any state other than Stopped, including Stopping, counts as already active.
                if (connectionState != SOCommMediaClient.ConnectionState.Stopped) {
                    logger.d(
                        LOG_TAG,
                        "start() called, but we are already active (connectionState: $connectionState). Completing."
                    )
                    Completable.complete()
                } else {
                    // Leftover subscriptions are cleared first. If the permission check fails, the
                    // chain stops before the file observer starts and the state stays Stopped.
                    Completable.fromAction { disposable.clear() }
                        .subscribeOn(Schedulers.io())
                        .andThen(checkPermissionsGranted("SOCommMediaClient.start()"))
                        .andThen(localStorageManager.startFileObserver())
                        .andThen(Completable.fromAction { thumbnailListFromRemoteDeviceRelay.accept(emptyList()) })
                        .andThen(availableThumbnailsManager.start())
                        .andThen(Completable.fromAction {
                            // Started is set before the subscriptions below are wired, so they see
                            // a started client from their first emission.
                            mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.Started)

                            // Reports remote names that match a local file once its prefix is
                            // removed, as a set so duplicates are sent once. For example, remote
                            // "Photo.jpg" and local "<folderName>_Photo.jpg" gives ["Photo.jpg"].
                            // Each subscription takes fresh snapshots of both lists.
                            deviceCommunication.setItemsReceivedButNotAcknowledgedProvider(
                                Singles.zip(
                                    localMedia.firstOrError(),
                                    thumbnailListFromRemoteDeviceRelay.firstOrError()
                                ) { localMediaItems, thumbnailsOnRemoteDevice ->
                                    localMediaItems to thumbnailsOnRemoteDevice
                                }
                                    .flatMap { (localMediaItems, thumbnailsOnRemoteDevice) ->
                                        val locallyMatchedThumbnailsDuplicatedDueToRename = thumbnailsOnRemoteDevice.filter { thumbnail ->
                                            localMediaItems.any { it.thumbnailName() == thumbnail }
                                        }.toSet()
                                        logger.d(
                                            LOG_TAG,
                                            "Sending ${locallyMatchedThumbnailsDuplicatedDueToRename.size} items received but not acknowledged: $locallyMatchedThumbnailsDuplicatedDueToRename"
                                        )
                                        Single.just(locallyMatchedThumbnailsDuplicatedDueToRename.toList())
                                    }
                                    .observeOn(Schedulers.io())
                            )

                            // The provider is a Single over the first local list, so every request
                            // reads the current local files.
                            deviceCommunication.setLocalMediaItemsProvider(mediaType, localMedia.firstOrError())
                            // retry() resubscribes after any error without limit, so this watcher
                            // survives failures until stop() clears `disposable`.
                            deviceCommunication.isInStateToDownloadThumbnails(mediaType)
                                .distinctUntilChanged()
                                .doOnNext {
                                    logger.d(LOG_TAG, "start() - isInStateToDownloadThumbnails($mediaType): $it")
                                }
                                .doOnNext(ThumbnailStateHandler(this))
                                .retry()
                                .subscribe()
                                .addTo(disposable)
                            // switchMapCompletable cancels the work for the previous value when a
                            // new readiness value arrives.
                            deviceCommunication.isInStateToDownloadThumbnails(mediaType)
                                .distinctUntilChanged()
                                .switchMapCompletable(ConnectedThumbnailSource(this))
                                .retry()
                                .subscribe()
                                .addTo(disposable)

                            // Every list the device reports replaces the relay's content, which
                            // drives both availableMedia and availableThumbnails.
                            deviceCommunication.availableItemsObservable(mediaType)
                                .flatMapCompletable { availableItems ->
                                    Completable.fromAction { thumbnailListFromRemoteDeviceRelay.accept(availableItems) }
                                }
                                .retry()
                                .subscribe()
                                .addTo(disposable)

                            // Asks the device for at most maxNumberOfThumbnailsToFetch thumbnails;
                            // retry() keeps observing after errors.
                            deviceCommunication.startObservingForThumbnails(
                                ShouldFetchThumbnail(this),
                                maxNumberOfThumbnailsToFetch, mediaType
                            )
                                .retry()
                                .subscribe()
                                .addTo(disposable)

                            // Only logs each time the state becomes ConnectedToPreview; other
                            // transitions complete without action.
                            mediaManagerConnectionStatusRelay.observeOn(Schedulers.io())
                                .map { connectionState ->
                                    return@map (connectionState == SOCommMediaClient.ConnectionState.ConnectedToPreview)
                                }
                                .distinctUntilChanged()
                                .flatMapCompletable { isConnectedToPreview ->
                                    if (isConnectedToPreview) {
                                        Completable.fromAction {
                                            logger.d(LOG_TAG, "Connected to Preview")
                                        }
                                    } else {
                                        Completable.complete()
                                    }
                                }
                                .subscribe()
                                .addTo(disposable)
                        }.subscribeOn(Schedulers.io()))
                }
            }

    /**
     * Stops this [AndroidSOCommMediaClient]. After this method is called, [AndroidSOCommMediaClient] will immediately
     * kill any connections with a connected scope and stop listening for media items thumbnails on the other device.
     * You can start the [AndroidSOCommMediaClient] again by calling [start].
     *
     * @return A [Completable] that will complete as soon as the tear-down call successfully finished.
     */
    override fun stop(): Completable =
        mediaManagerConnectionStatusRelay.observeOn(Schedulers.io())
            .firstOrError()
            .flatMapCompletable { connectionState ->
                logger.d(LOG_TAG, "stop() called")
                // Stopping an already stopped client does nothing and completes.
                if (connectionState == SOCommMediaClient.ConnectionState.Stopped) {
                    logger.d(
                        LOG_TAG,
                        "stop() called, but we are already stopped (connectionState: $connectionState). Completing."
                    )
                    Completable.complete()
                } else {
                    // Stopped is published first, so the connected gates in the lists drop to
                    // empty lists before teardown begins.
                    Completable.fromAction {
                        mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.Stopped)
                    }.subscribeOn(Schedulers.io())
                        .andThen(deviceCommunication.stopObservingForThumbnails(mediaType))
                        .andThen(localStorageManager.stopFileObserver())
                        .andThen(availableThumbnailsManager.stop())
                        .onErrorComplete()
                        .andThen(Completable.fromAction {
                            // onErrorComplete above swallows an error from any of the three
                            // teardown calls, skipping the remaining ones, so this cleanup always
                            // runs once the chain reaches it.
                            disposable.clear()
                            // A second Stopped resets the state even if something changed it
                            // during teardown; connectionState drops it when it is a duplicate.
                            mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.Stopped)
                            thumbnailListFromRemoteDeviceRelay.accept(emptyList())
                        })
                        .doOnComplete {
                            logger.d(LOG_TAG, "stop() completed. All tasks performed.")
                        }
                }
            }

    /**
     * Turns on media download on the remote device.
     *
     * @return a [Completable] that will complete as soon as the downloads are turned on.
     */
    override fun turnOnMediaDownload(): Completable =
        mediaManagerConnectionStatusRelay.observeOn(Schedulers.io())
            .firstOrError()
            .doOnSubscribe {
                // Logged once per subscription, before the current state is read.
                logger.d(LOG_TAG, "startMediaDownload()")
            }
            .flatMapCompletable { connectionState ->
                when (connectionState) {
                    // Turning on is allowed from Started as well as from ConnectedToPreview; every
                    // other state fails with a RuntimeException before the state changes.
                    SOCommMediaClient.ConnectionState.Started,
                    SOCommMediaClient.ConnectionState.ConnectedToPreview -> Completable.complete()
                    SOCommMediaClient.ConnectionState.ConnectingToMediaDownload -> Completable.error(
                        RuntimeException("Already connecting to media download")
                    )
                    SOCommMediaClient.ConnectionState.ConnectedToMediaDownload -> Completable.error(RuntimeException("Already connected to media download"))
                    // A stopped or stopping client rejects the request without touching the
                    // device.
                    SOCommMediaClient.ConnectionState.Stopped,
                    SOCommMediaClient.ConnectionState.Stopping -> Completable.error(RuntimeException("Media client has been stopped"))
                    SOCommMediaClient.ConnectionState.ConnectingToPreview -> Completable.error(RuntimeException("Not yet connected to preview"))
                    SOCommMediaClient.ConnectionState.DowngradingMediaDownloadToPreview -> Completable.error(
                        RuntimeException("Preview downgrading in progress")
                    )
                }
            }
            .andThen(
                Completable.fromAction {
                    // Published before the transfer starts, so a concurrent call sees
                    // ConnectingToMediaDownload and fails.
                    mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.ConnectingToMediaDownload)
                }.subscribeOn(Schedulers.io())
            )
            .andThen(
                Completable.create { emitter ->
                    deviceCommunication.fullResolutionItemReceivedObservable(mediaType)
                        .doOnNext(DownloadedFileLogger(this))
                        .flatMapCompletable(DownloadedFileStorer(this))
                        .subscribe(
                            {},
                            { logger.e(LOG_TAG, "Media download error: ${it.message}") }
                        ).addTo(mediaDownloadDisposable)

                    // The item-saving subscription above starts first, so items arriving right
                    // after the transfer starts are stored. Disposing the returned Completable
                    // cancels only this start call; the saving subscription stays until
                    // mediaDownloadDisposable is cleared.
                    deviceCommunication.startObservingForFullResolutionImages(mediaType)
                        .subscribe(
                            { emitter.onComplete() },
                            { emitter.onError(it) }
                        ).addTo(mediaDownloadDisposable)
                        .let { disposable -> emitter.setCancellable { disposable.dispose() } }
                }
                    .doOnError { e ->
                        logger.e(
                            LOG_TAG,
                            "Error in startMediaDownload(): ${e.message}\nWill reset the connection state to ConnectedToPreview now."
                        )
                        // An error while starting the transfer ends the item-saving subscription and
                        // resets the state to ConnectedToPreview.
                        mediaDownloadDisposable.clear()
                        // Reset only after the saving subscription has been cleared, so no item is
                        // stored once the state says preview.
                        mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.ConnectedToPreview)
                    }
            )
            .observeOn(Schedulers.io())
            .doOnComplete {
                // Logged after the device confirmed the full-resolution transfer start.
                logger.d(LOG_TAG, "startMediaDownload(): completed")
            }

    /**
     * Turns off media download on the remote device.
     *
     * @return a [Completable] that will complete as soon as the downloads are turned off.
     */
    override fun turnOffMediaDownload(): Completable =
        Completable.fromAction {
            // Published first so observers see the downgrade at once. An error from the device
            // stop call is logged and ignored, so the cleanup below always runs.
            mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.DowngradingMediaDownloadToPreview)
        }.subscribeOn(Schedulers.io())
            .doOnSubscribe { logger.d(LOG_TAG, "stopMediaDownload()") }
            .andThen(deviceCommunication.stopObservingForFullResolutionImages(mediaType))
            .doOnComplete {
                logger.d(
                    LOG_TAG,
                    "deviceCommunication.unregisterMediaClient() && deviceCommunication.stopMediaItemDownload() successfully"
                )
            }
            .onErrorResumeNext { exception ->
                logger.d(LOG_TAG, "ignoring error ${exception.message}")
                return@onErrorResumeNext Completable.complete()
            }
            .andThen(Completable.fromAction {
                // Ends the item-saving and transfer-start subscriptions made by
                // turnOnMediaDownload().
                mediaDownloadDisposable.clear()
                mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.ConnectedToPreview)
                logger.d(LOG_TAG, "Stopped media download now")
            }).observeOn(Schedulers.io())
            .doOnError { e ->
                logger.e(LOG_TAG, "stopMediaDownload() error: ${e.message}")
            }.doOnComplete {
                logger.d(LOG_TAG, "stopMediaDownload(): completed")
            }

    /**
     * Returns a [MediaItemSource] for the [mediaItem] that this [SOCommMediaClient] instance manages.
     * This can be a [MediaItemSource] containing a local file for a [MediaItem.Local] or
     * Thumbnail data for a [MediaItem.Thumbnail] to be fetched.
     *
     * @param mediaItem the [MediaItem] for which a [MediaItemSource] shall be obtained
     * @return a [MediaItemSource] for the [mediaItem]
     */
    override fun getMediaItemSource(mediaItem: MediaItem): MediaItemSource {
        // Runs the permission check synchronously on the calling thread. blockingGet() returns the
        // error or null, and an error is thrown to the caller.
        checkPermissionsGranted("getMediaItemSource($mediaItem)")
            .blockingGet()
            ?.let { throw it }

        // Local items get the shared cache and semaphore; thumbnails carry their own data.
        return when (mediaItem) {
            is MediaItem.Local -> LocalMediaItemSource(mediaItem, mediaItemCache, mediaItemSourceSemaphore)
            is MediaItem.Thumbnail -> ThumbnailMediaItemSource(mediaItem)
        }
    }

    /**
     * Deletes a given [MediaItem.Local] from the local storage.
     *
     * @param localMediaItem the [MediaItem.Local] of which the deletion shall be initiated.
     * @return A Completable completing on success and emitting an error otherwise.
     */
    override fun delete(localMediaItem: MediaItem.Local): Completable =
        localStorageManager.delete(localMediaItem.uri)
            .doOnComplete {
                // Deletes by the item's URI; errors pass to the subscriber unchanged.
                logger.d(LOG_TAG, "delete($localMediaItem): completed")
            }

    /**
     * Deletes multiple [MediaItem.Local] from the local storage.
     *
     *  @param localMediaItems a list of items pending to be deleted.
     *  @return A Completable completing on success and emitting an error otherwise.
     */
    override fun batchDelete(localMediaItems: List<MediaItem.Local>): Completable =
        localStorageManager.batchDelete(localMediaItems.map { it.uri })
            .doOnComplete {
                // The whole list is handed over in one call, not one call per item.
                logger.d(LOG_TAG, "batchDelete($localMediaItems): completed")
            }

    /**
     * Downloads all [availableMedia] and then stops the download again.
     *
     * To cancel the download process, dispose the resultant [Observable].
     */
    override fun downloadMedia(): Observable<MediaItemDownloadProgress> = Observable.defer {
        // defer reads availableMedia only when subscribed, so each subscriber works from the list
        // current at that moment.
        availableMedia.observeOn(Schedulers.io())
            .firstOrError()
            // No media gives (0, 0, 100) without turning download on.
            .flatMapObservable(DownloadMediaAvailableItems(this))
    }

    override fun getExternalSource(mediaType: MediaType): SOCommMediaClient.ExternalSource {
        // A mismatched media type throws IllegalArgumentException instead of returning this
        // client's source.
        require(
            mediaType == this.mediaType
        ) { "the mediaType passed for getExternalSource ($mediaType) does not match the mediaType of this instance of AndroidSOCommMediaClient (${this.mediaType})." }
        // The same lazily created instance is returned on every call.
        return externalSource
    }

    /**
     * Uses the current local time, e.g. extension "jpg" gives "<folderName>_yyyyMMdd-HHmmss.jpg".
     * Two calls within the same second yield the same name.
     */
    internal fun generateFilename(extension: String) =
        "${
            LocalDateTime.now().format(externalMediaItemSourceDateTimeFormatter)
        }.$extension"

    /**
     * Emits download progress until no available item is left, then turns download off and
     * completes. Only one run may be active at a time.
     */
    internal fun performMediaDownload(): Observable<MediaItemDownloadProgress> =
        Observable.create<MediaItemDownloadProgress> { emitter ->
            if (!isMediaDownloadInProgress.compareAndSet(false, true)) {
                // The flag is left untouched, so the download already running keeps it.
                emitter.onError(RuntimeException("Media download is already in progress."))
            } else {
                // Mutable holder shared by the counter and the progress emitter, so both see the
                // same total.
                val numberOfItemsToDownload = Ref.IntRef()
                // Holds both subscriptions of this run, so cancelling the run disposes them
                // together.
                val downloadDisposables = CompositeDisposable()
                // RxJava calls this on dispose and after onComplete or onError, so the in-progress
                // flag is released however the run ends.
                emitter.setCancellable {
                    isMediaDownloadInProgress.set(false)
                    downloadDisposables.clear()
                }
                // Set once no available item remains and passed to ContinueDownloadPredicate,
                // which filters state changes during the finishing steps.
                val downloadFinished = Ref.BooleanRef()
                // Subscribed before download is turned on, so the first progress event comes from
                // the current list. Every list of items still to download emits the progress so
                // far. When none is left, download is turned off and (total, total, 100) follows.
                val downloadProgressDisposable = availableMedia
                    .observeOn(Schedulers.io())
                    .doOnNext(DownloadedItemsCounter(this, numberOfItemsToDownload))
                    .doOnNext(DownloadProgressEmitter(numberOfItemsToDownload, emitter))
                    .filter(EmptyAvailableItemsCheck)
                    .firstOrError()
                    .ignoreElement()
                    .doOnComplete { downloadFinished.element = true }
                    .andThen(turnOffMediaDownload())
                    .doOnComplete {
                        // Final event repeating the counted total as done at 100, sent after
                        // download has been turned off.
                        emitter.onNext(
                            MediaItemDownloadProgress(
                                numberOfItemsToDownload.element,
                                numberOfItemsToDownload.element,
                                100
                            )
                        )
                    }
                    .subscribe({ emitter.onComplete() }, DownloadErrorHandler(emitter))
                    .addTo(downloadDisposables)
                // Watches the state while downloading. Leaving the media download states ends the
                // download with an error.
                connectionState.firstOrError()
                    .flatMapCompletable(MediaDownloadStateGuard)
                    .andThen(turnOnMediaDownload())
                    .andThen(connectionState)
                    .distinctUntilChanged()
                    .filter(ContinueDownloadPredicate(downloadFinished))
                    .flatMapCompletable(CancelMediaDownloadOnStateChange(this, downloadProgressDisposable))
                    .subscribe({}, DownloadProgressErrorHandler(emitter))
                    .addTo(downloadDisposables)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .distinctUntilChanged()

    /**
     * The date is parsed from the name with the folder prefix removed, while the thumbnail keeps
     * its full name.
     */
    private fun List<AvailableThumbnailsManager.AvailableThumbnail>.toThumbnails(folderName: String): List<MediaItem.Thumbnail> =
        map { thumbnail ->
            MediaItem.Thumbnail(
                thumbnail.fileName,
                mediaType,
                thumbnail.data,
                mediaFileNameHandler.parseDateTimeFromFilename(thumbnail.fileName.removeFolder(folderName), mediaType)
            )
        }

    /**
     * Local files on shared storage may carry the "<folderName>_" prefix; the device's names do not.
     */
    private fun String.removeFolder(folderName: String): String = removePrefix("${folderName}_")

    /**
     * For example, local "<folderName>_Photo.jpg" gives "Photo.jpg", the name the remote device
     * uses.
     */
    private fun MediaItem.Local.thumbnailName(): String = fileName.removeFolder(folderName)

    /**
     * The reverse mapping, e.g. thumbnail "Photo.jpg" gives "<folderName>_Photo.jpg".
     */
    private fun MediaItem.Thumbnail.fullResolutionThumbnailName(): String = "${folderName}_$fileName"

    /**
     * The date comes from the remote name as is, since remote names carry no folder prefix.
     */
    private fun availableMediaItemFactory(remoteFileName: String): AvailableMediaItem =
        AvailableMediaItem(remoteFileName, mediaType, mediaFileNameHandler.parseDateTimeFromFilename(remoteFileName, mediaType))

    /**
     * Decides per remote name whether its thumbnail is still needed; a stored thumbnail or a
     * downloaded file makes it unnecessary.
     */
    internal fun shouldThumbnailBeFetched(
        localMediaItems: List<MediaItem.Local>,
        thumbnailFilename: String
    ): Boolean {
        val thumbnailAvailableLocally = availableThumbnailsManager.hasThumbnail(thumbnailFilename)
        val mediaItemAvailableLocally = localMediaItems.any {
            // For example, thumbnail "Photo.jpg" matches local "Photo.jpg" or
            // "<folderName>_Photo.jpg", but not another prefix.
            it.fileName == thumbnailFilename ||
                    it.fileName == "${folderName}_$thumbnailFilename" //local files may carry the folder prefix
        }

        // Fetch only when neither is present. With no stored thumbnail and no matching local file
        // this gives true; either one present gives false.
        val shouldBeFetched = !(thumbnailAvailableLocally || mediaItemAvailableLocally)
        if (shouldBeFetched) {
            logger.d(
                LOG_TAG,
                "$thumbnailFilename will be fetched now (thumbnailAvailableLocally: $thumbnailAvailableLocally, mediaItemAvailableLocally: $mediaItemAvailableLocally)"
            )
        } else {
            logger.d(
                LOG_TAG,
                "$thumbnailFilename does not need to be fetched (thumbnailAvailableLocally: $thumbnailAvailableLocally, mediaItemAvailableLocally: $mediaItemAvailableLocally)"
            )
        }
        // The same value that the log lines above report.
        return shouldBeFetched
    }
}
