/*
 * Lists, stores and deletes media items of one MediaType in the Android MediaStore, kept under a
 * folder named folderName. Listing runs getMediaItems, which checks runtime permissions and then
 * queries MediaStore by relative path on Q and later, or by a display-name prefix before Q.
 * localMediaItems re-runs that query on every storage event and every forced refresh, and shares
 * the latest distinct list. Storing inserts a row, writes the bytes, then finalises the row, and
 * its ContentResolver calls are serialized on this instance. Deleting checks the write permission
 * below R, asks the user for consent when MediaStore raises a RecoverableSecurityException, and on
 * R and later batches deletes into one system request.
 */
package com.pelberio.comm.media.local

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore

import com.pelberio.comm.media.MediaFileNameHandler
import com.pelberio.comm.media.MediaType
import com.pelberio.comm.media.intentsender.CancelledException
import com.pelberio.comm.media.intentsender.PendingIntentHandler
import com.pelberio.comm.media.model.MediaItem
import com.pelberio.comm.media.util.MediaTypeChooser
import com.pelberio.comm.media.util.PermissionUtil
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.exception.PermissionNotGrantedException
import com.pelberio.logging.SOLogger

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.OutputStream
import java.util.concurrent.TimeUnit

internal class AndroidLocalStorageManager(
    private val context: Context,
    private val folderName: String,
    private val storageObserver: StorageObserver,
    private val mediaType: MediaType,
    private val isPartOfACombinedMediaClient: Boolean,
    private val mediaTypeChooser: MediaTypeChooser,
    private val permissionUtil: PermissionUtil,
    private val logger: SOLogger,
    private val mediaFileNameHandler: MediaFileNameHandler
) : LocalStorageManager {
    /**
     * Tag built from the media type's name, for example "PictureLocalStorageManager" for
     * MediaType.Picture.
     */
    private val LOG_TAG = "${mediaType.name.capitalize()}LocalStorageManager"

    /**
     * Emitting Unit here makes localMediaItems run the query again without a storage event;
     * refreshLocalMediaItemsObservable feeds it.
     */
    private val forceRefreshLocalMediaItemsSubject = PublishSubject.create<Unit>()
    /**
     * Triggers are storage events, one initial Unit from startWith, and forced refreshes. LATEST
     * backpressure keeps only the newest pending trigger while a query runs. concatMapMaybe runs
     * queries one after another. distinctUntilChanged drops a list equal to the previous one.
     */
    private val localMediaItems = storageObserver.mediaChangedObservable
        .observeOn(Schedulers.io())
        .doOnNext {
            logger.d(LOG_TAG, "Received a directory watch event")
        }
        .toFlowable(BackpressureStrategy.LATEST)
        .startWith(Unit)
        .mergeWith(forceRefreshLocalMediaItemsSubject.toFlowable(BackpressureStrategy.LATEST))
        .concatMapMaybe {
            // A failing query is logged and turned into an empty completion, so one error does not
            // end the shared stream; that trigger then emits nothing.
            getMediaItems()
                .toMaybe()
                .doOnError { e ->
                    logger.w(LOG_TAG, "Error in getMediaItems(): ${e.message}")
                }
                .onErrorComplete()
        }
        .observeOn(Schedulers.io())
        .distinctUntilChanged()
        .toObservable()
        .resubscribingReplayingShare()

    /**
     * Picture maps to the public Pictures directory and Video to Movies; used to build
     * RELATIVE_PATH on Q and later.
     */
    private fun getEnvironmentDirectory(): String =
        when (mediaType) {
            MediaType.Picture -> Environment.DIRECTORY_PICTURES
            MediaType.Video -> Environment.DIRECTORY_MOVIES
        }

    /**
     * Wrapped in defer so that the permission check runs again on each subscription, not once when
     * the Single is built.
     */
    override fun getMediaItems(): Single<List<MediaItem.Local>> =
        Single.defer {
            // A combined client needs the permissions for every MediaType; otherwise only this
            // manager's own type is checked.
            val interestingMediaTypes = if (isPartOfACombinedMediaClient) MediaType.values().toList() else listOf(mediaType)
            val neededPermissions = permissionUtil.getRequiredPermissions(interestingMediaTypes)
                .filterNot { permission -> permissionUtil.checkGranted(permission) }
            if (neededPermissions.isEmpty()) {
                getMediaItemsAfterPermissionCheck()
            } else {
                // Missing permissions fail the Single with the list of permissions not yet
                // granted, and no query is made.
                Single.error(
                    PermissionNotGrantedException(
                        action = "getMediaItems()",
                        notGranted = neededPermissions
                    )
                )
            }
        }

    private fun getMediaItemsAfterPermissionCheck(): Single<List<MediaItem.Local>> =
        Single.fromCallable {
            val projection = arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME
            )
            // On Q and later a row matches if it sits in "<env dir>/folderName" or its display
            // name starts with "folderName_". Before Q only the name prefix is used, because
            // RELATIVE_PATH is not available.
            val (selection, selectionArgs) = if (SDK_INT >= Build.VERSION_CODES.Q) {
                "${MediaStore.MediaColumns.RELATIVE_PATH} = ? OR " +
                    "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?" to
                    arrayOf("${getEnvironmentDirectory()}/$folderName", "${folderName}_%")
            } else {
                "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?" to
                    arrayOf("${folderName}_%")
            }
            val result = mutableListOf<MediaItem.Local>()
            // Rows are sorted by display name, descending. A null cursor leaves result empty, so
            // the Single emits an empty list.
            context.contentResolver.query(
                mediaTypeChooser.mediaStoreCollectionUri,
                projection,
                selection,
                selectionArgs,
                "${MediaStore.MediaColumns.DISPLAY_NAME} DESC"
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val displayName = cursor.getString(displayNameColumn)
                    val mediaStoreUri = ContentUris.withAppendedId(mediaTypeChooser.mediaStoreCollectionUri, id)

                    when {
                        // Only names ending in one of the allowed extensions become items; every
                        // other row is skipped.
                        mediaTypeChooser.allowedFileExtensions.any { displayName.endsWith(it) } -> {
                            // For example, with folderName "Cam", "Cam_IMG_1.jpg" becomes
                            // "IMG_1.jpg", which is then parsed for the capture time.
                            val fileName = displayName.clearFolderNamePrefix()
                            val takenAt =
                                mediaFileNameHandler.parseDateTimeFromFilename(fileName, mediaType)
                            result += MediaItem.Local(
                                fileName = fileName,
                                mediaType = mediaType,
                                uri = mediaStoreUri,
                                dateTime = takenAt
                            )
                        }

                        else -> {
                            // ignore this file
                        }
                    }
                }
            }
            // Returns a read-only copy, so the mutable list built above does not leak.
            result.toList()
        }.subscribeOn(Schedulers.io()).onErrorResumeNext { throwable ->
            when (throwable) {
                is SecurityException -> {
                    // A SecurityException, for example after permission was revoked, yields an
                    // empty list instead of an error. All other errors reach the caller.
                    logger.w(LOG_TAG, "Storage permission denied, not able to getMediaItems(), will return an empty list.")
                    Single.just(emptyList())
                }
                else -> {
                    logger.e(LOG_TAG, "Error in getMediaItems(): ${throwable.message}")
                    Single.error(throwable)
                }
            }
        }.doOnError {
            logger.d(LOG_TAG, "getMediaItems() erred")
        }

    /**
     * Strips "folderName/" and then "folderName_", both ignoring case. Example: with "Cam",
     * "cam/Cam_x.mp4" becomes "x.mp4", and "x.mp4" stays unchanged.
     */
    private fun String.clearFolderNamePrefix(): String {
        var result = this
        if (result.startsWith("$folderName/", ignoreCase = true)) {
            result = result.substring("$folderName/".length)
        }
        if (result.startsWith("${folderName}_", ignoreCase = true)) {
            result = result.substring("${folderName}_".length)
        }
        return result
    }

    /**
     * Runs only after plain inserts have failed. It treats a null insert as a clash with an
     * existing row of the same display name in this folder, deletes that row, and inserts once
     * more. It throws IllegalStateException if no such row is found or if the second insert is
     * also null.
     */
    private fun insertOrReplace(contentResolver: ContentResolver, displayName: String, details: ContentValues): Uri {
        var uri = contentResolver.insert(mediaTypeChooser.mediaStoreCollectionUri, details)
        if (uri == null) {
            logger.d(LOG_TAG, "insert(${mediaTypeChooser.mediaStoreCollectionUri}, $details) failed (returned null)")
            val projection = arrayOf(MediaStore.MediaColumns._ID)
            val (selection, selectionArgs) = if (SDK_INT >= Build.VERSION_CODES.Q) {
                "(${MediaStore.MediaColumns.RELATIVE_PATH} = ? OR " +
                    "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?) AND " +
                    "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?" to
                    arrayOf("${getEnvironmentDirectory()}/$folderName", "${folderName}_%", displayName)
            } else {
                "(${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?) AND " +
                    "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?" to
                    arrayOf("${folderName}_%", displayName)
            }
            val uriOfItemThatShouldNotExist =
                contentResolver.query(
                    mediaTypeChooser.mediaStoreCollectionUri,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    // Only the first matching row is taken and deleted, even if several match.
                    if (cursor.moveToFirst()) {
                        val id = cursor.getLong(idColumn)
                        ContentUris.withAppendedId(mediaTypeChooser.mediaStoreCollectionUri, id)
                    } else {
                        null
                    }
                }

            if (uriOfItemThatShouldNotExist == null) {
                throw IllegalStateException("There is no item to delete. We have no idea why the initial insert did not work.")
            }
            logger.d(LOG_TAG, "Found an already existing uri ($uriOfItemThatShouldNotExist). Will delete that now.")
            val deleteResponse = contentResolver.delete(uriOfItemThatShouldNotExist, null, null)
            logger.d(LOG_TAG, "deleteResponse: $deleteResponse")
            uri = contentResolver.insert(mediaTypeChooser.mediaStoreCollectionUri, details)
            if (uri == null) {
                throw IllegalStateException("We deleted an already existing item and inserted one again, but still nothing. Well.")
            }
        } else {
            logger.d(LOG_TAG, "insertOrReplace(): returning $uri")
        }
        return uri
    }

    /**
     * Locks on the manager instance, so serialized blocks of the same manager never run at once
     * across io threads. Other instances do not share the lock.
     */
    private fun <T> ContentResolver.serialized(block: ContentResolver.() -> T): T {
        synchronized(this@AndroidLocalStorageManager) { return block(this) }
    }

    /**
     * Steps run in order: build the ContentValues, insert the row with retries and then a replace
     * fallback, write through outputStreamWriter, then finalise the row. A failure in the write or
     * finalise step deletes the row.
     */
    override fun storeMediaItem(fileName: String, outputStreamWriter: (OutputStream) -> Unit): Single<Uri> =
        Single.fromCallable {
            logger.d(LOG_TAG, "storeMediaItem(fileName: $fileName)")
            // Display name is "folderName/fileName"; clearFolderNamePrefix strips this prefix
            // again when listing.
            val displayName = "$folderName/$fileName"
            val details = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                put(MediaStore.MediaColumns.TITLE, fileName)
                if (mediaType == MediaType.Video) {
                    put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                }
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "${getEnvironmentDirectory()}/$folderName")
                    // IS_PENDING 1 keeps the row hidden from other apps until it is cleared after
                    // writing.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
            }
            logger.d(LOG_TAG, "details: $details")
            displayName to details
        }.flatMap { (displayName, details) ->
            Single.fromCallable {
                // Up to four inserts are tried: the first plus three from retry(3). Each failure
                // waits 100 ms before it is rethrown, which spaces the attempts.
                val uri = context.contentResolver.serialized {
                    insert(mediaTypeChooser.mediaStoreCollectionUri, details)
                }
                // A null Uri becomes an exception here, so it takes part in the retry like any
                // other failure.
                requireNotNull(uri) { "uri returned null." }
            }.onErrorResumeNext { throwable ->
                Completable.timer(100, TimeUnit.MILLISECONDS).andThen(Single.error(throwable))
            }.retry(3)
                // If after retries there still is no success, we start to throw away things.
                .onErrorResumeNext {
                    // Last resort after all four inserts failed: insertOrReplace deletes a
                    // clashing row and inserts again, under the same lock.
                    Single.fromCallable {
                        context.contentResolver.serialized {
                            insertOrReplace(this, displayName, details)
                        }
                    }
                }
        }.map { uri ->
            val contentResolver = context.contentResolver
            try {
                contentResolver.serialized {
                    // If openOutputStream returns null, the !! throws, and the catch below deletes
                    // the row.
                    openOutputStream(uri)!!.use { output ->
                        outputStreamWriter(output)
                    }
                    val details = ContentValues().apply {
                        @Suppress("DEPRECATION")
                        if (SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Q and later the row becomes visible by clearing IS_PENDING.
                            // Before Q the name and title are written again instead.
                            put(MediaStore.MediaColumns.IS_PENDING, 0)
                        } else {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, "$folderName/$fileName")
                            put(MediaStore.MediaColumns.TITLE, fileName)
                        }
                    }
                    update(uri, details, null, null)
                }
            } catch (t: Throwable) {
                // On a failed write or update the row is deleted and the error is passed on.
                logger.e(LOG_TAG, "Error when trying to write: ${t.localizedMessage}")
                contentResolver.delete(uri, null, null)
                throw t
            }
            logger.d(LOG_TAG, "Moved file to directory")
            uri
        }.subscribeOn(Schedulers.io())

    /**
     * Inserts a pending row and returns its Uri without writing data. The caller writes to it and
     * then calls markNewMediaItemFinished. There is no retry or replace here, and a null insert
     * fails with IllegalArgumentException.
     */
    override fun getUriForNewMediaItem(fileName: String): Single<Uri> {
        return Single.fromCallable {
            logger.d(LOG_TAG, "getUriForNewMediaItem($fileName)")
            val details = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$folderName/$fileName")
                put(MediaStore.MediaColumns.TITLE, fileName)
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "${getEnvironmentDirectory()}/$folderName")
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
            }
            logger.d(LOG_TAG, "details: $details")
            context.contentResolver.insert(mediaTypeChooser.mediaStoreCollectionUri, details)
                ?: throw IllegalArgumentException(
                    "context.contentResolver.insert(${mediaTypeChooser.mediaStoreCollectionUri}, $details)"
                )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Clears IS_PENDING on Q and later and sets the final name and title on every version. If the
     * update fails, the row is deleted and the Completable fails with the error.
     */
    override fun markNewMediaItemFinished(uri: Uri, fileName: String): Completable = Completable
        .fromAction {
            logger.d(LOG_TAG, "markNewMediaItemFinished($uri, $fileName)")
            val contentResolver = context.contentResolver
            try {
                val details = ContentValues().apply {
                    @Suppress("DEPRECATION")
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.IS_PENDING, 0)
                    }
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$folderName/$fileName")
                    put(MediaStore.MediaColumns.TITLE, fileName)
                }
                contentResolver.update(uri, details, null, null)
            } catch (t: Throwable) {
                logger.e(LOG_TAG, "Error when trying to write: ${t.localizedMessage}")
                contentResolver.delete(uri, null, null)
                throw t
            }
        }
        .subscribeOn(Schedulers.io())

    /**
     * Once the storage observer has started, a forced refresh makes localMediaItems query again,
     * picking up changes made while nothing was observing.
     */
    override fun startFileObserver(): Completable =
        storageObserver
            .startObserver()
            .doOnComplete {
                logger.d(LOG_TAG, "FileObserver started")
            }
            .andThen(refreshLocalMediaItemsObservable())
            .observeOn(Schedulers.io())

    override fun stopFileObserver(): Completable =
        storageObserver
            .stopObserver()
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                logger.d(LOG_TAG, "stopFileObserver()")
            }

    override fun getLocalMediaItems(): Observable<List<MediaItem.Local>> =
        localMediaItems

    @CheckReturnValue
    private fun refreshLocalMediaItemsObservable(): Completable =
        Completable.fromAction {
            forceRefreshLocalMediaItemsSubject.onNext(Unit)
        }

    /**
     * From R on no permission is checked before deleting. Below R, WRITE_EXTERNAL_STORAGE is
     * checked when subscribed, and a missing grant fails with PermissionNotGrantedException.
     */
    private fun ensurePermissionsForDeleteGranted(action: String): Completable =
        if (SDK_INT >= Build.VERSION_CODES.R) {
            Completable.complete()
        } else {
            Completable.defer {
                if (permissionUtil.checkGranted(WRITE_EXTERNAL_STORAGE)) {
                    logger.d(LOG_TAG, "external write permission granted")
                    Completable.complete()
                } else {
                    logger.w(LOG_TAG, "external write permission not granted")
                    Completable.error(
                        PermissionNotGrantedException(
                            action = action,
                            notGranted = listOf(WRITE_EXTERNAL_STORAGE)
                        )
                    )
                }
            }
        }

    private fun deleteWithContentResolver(action: String, uri: Uri): Completable =
        ensurePermissionsForDeleteGranted(action)
            .andThen(
                Completable.create { emitter ->
                    try {
                        logger.d(LOG_TAG, "will now try to delete using the contentResolver.delete method (uri: $uri)")
                        val numItemsRemoved = context.contentResolver.delete(uri, null, null)
                        logger.d(LOG_TAG, "numItemsRemoved: $numItemsRemoved")
                        // Exactly one removed row counts as success. Zero means not found and more
                        // than one means too many; both fail with IllegalStateException.
                        when (numItemsRemoved) {
                            0 -> emitter.onError(IllegalStateException("Could not delete the given media item: Not found (delete returned 0 items)"))
                            1 -> emitter.onComplete()
                            else -> emitter.onError(IllegalStateException("Deleted too many media items (delete returned $numItemsRemoved items)"))
                        }
                    } catch (t: Throwable) {
                        emitter.onError(t)
                    }
                }
            )

    /**
     * On Q and later a RecoverableSecurityException means the app does not own the item. The user
     * is shown its consent intent, and after approval the delete runs once more through the same
     * permission check.
     */
    override fun delete(uri: Uri): Completable =
        deleteWithContentResolver(action = "SOCommMediaClient.delete($uri)", uri = uri)
            .onErrorResumeNext { throwable ->
                if (SDK_INT >= Build.VERSION_CODES.Q && throwable is RecoverableSecurityException) {
                    logger.d(LOG_TAG, "received a RecoverableSecurityException")
                    PendingIntentHandler.handle(
                        context = context,
                        pendingIntent = throwable.userAction.actionIntent
                    )
                        .observeOn(Schedulers.io())
                        .onErrorResumeNext { throwable: Throwable ->
                            when (throwable) {
                                is CancelledException -> Completable.error(RuntimeException("User did not approve permission request to delete this item."))
                                else -> Completable.error(throwable)
                            }
                        }
                        .andThen(
                            deleteWithContentResolver(
                                action = "SOCommMediaClient.delete($uri)",
                                uri = uri
                            )
                        )
                } else {
                    // Any other error, or any error before Q, is passed on unchanged.
                    Completable.error(throwable)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

    /**
     * From R on, all uris go into one system delete request built with createDeleteRequest,
     * created at subscription because of defer. Before R, each uri is deleted in turn through
     * delete, and the first failure stops the remaining deletes.
     */
    override fun batchDelete(uris: List<Uri>): Completable =
        if (SDK_INT >= Build.VERSION_CODES.R) {
            Completable.defer {
                val intent = MediaStore.createDeleteRequest(context.contentResolver, uris)
                PendingIntentHandler.handle(
                    context = context,
                    pendingIntent = intent
                )
            }
        } else {
            Observable.fromIterable(uris).concatMapCompletable { uri ->
                delete(uri)
            }
        }.observeOn(Schedulers.io())
}
