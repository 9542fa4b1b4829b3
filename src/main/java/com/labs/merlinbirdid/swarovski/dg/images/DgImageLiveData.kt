/*
 * Publishes the newest row of a received-images content provider as lifecycle-aware data, paired
 * with a Uri for the image file. While it has active observers, it listens to the provider's
 * latest-image Uri and re-queries on activation and on each change. Each query runs on the io
 * scheduler, reads at most one row into an entity, and resolves a Uri through MediaStore on
 * Android 10 and later or from a file path on earlier versions. The result is posted on the main
 * thread. Going inactive unregisters the listener and cancels pending queries.
 */
package com.labs.merlinbirdid.swarovski.dg.images

import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import timber.log.Timber

class DgImageLiveData(private val context: Context) : LiveData<ReceivedImage>() {
    private val disposables = CompositeDisposable()

    /**
     * With no Handler, onChange runs on whatever thread delivers the notification, which is fine
     * because updateData moves its work to the io scheduler.
     */
    private val contentProviderObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            Timber.v("onChange()")
            updateData()
        }
    }

    /**
     * If there is no row or no Uri can be resolved, the Maybe completes empty and the current
     * value is kept. Errors are logged and turned into completion, so they also leave the value
     * unchanged.
     */
    private fun updateData() {
        queryContentProvider()
            .doOnSubscribe { disposables.add(it) }
            .flatMap { receivedImageEntity ->
                val uri = getUriForReceivedImage(receivedImageEntity)
                if (uri != null) {
                    Maybe.just(ReceivedImage(receivedImageEntity, uri))
                } else {
                    Maybe.empty()
                }
            }
            .doOnError { Timber.i(it) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = { value = it }
            )
    }

    /**
     * Emits the entity, or completes empty when the resolver gives no cursor or the cursor has no
     * row. The isDisposed checks skip emitting to a subscriber that has already been cancelled.
     */
    private fun queryContentProvider(): Maybe<ReceivedImageEntity> = Maybe.create<ReceivedImageEntity> { emitter ->
        Timber.v("getContentProviderValue()")
        val cursor = context.contentResolver.query(URI, null, null, null, null)
        if (cursor == null) {
            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        } else {
            val receivedImageEntity = fromCursor(cursor)
            if (receivedImageEntity == null) {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            } else {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(receivedImageEntity)
                }
            }
        }
    }

    /**
     * Reads the next row of the cursor into a [ReceivedImageEntity] and closes the cursor.
     */
    private fun fromCursor(cursor: Cursor): ReceivedImageEntity? {
        return cursor.use {
            if (it.moveToNext()) {
                val id = it.getLong(it.getColumnIndex("id"))
                val fileName = it.getString(it.getColumnIndex("fileName"))
                val dateTimeSaved = try {
                    val timeSaved =
                        it.getLong(it.getColumnIndex("dateTimeSaved"))
                    // The stored value is divided by 1000 before being passed to Date, which takes
                    // milliseconds, so 1,600,000,000,000 becomes 1,600,000,000 ms. A zero value
                    // means unset and gives null, as does any exception while reading the column.
                    if (timeSaved != 0L) Date(timeSaved / 1000) else null
                } catch (e: Exception) {
                    null
                }
                val originalPath =
                    it.getString(it.getColumnIndex("path"))
                // Any positive integer counts as new; zero or a negative value does not.
                val isNew = (it.getInt(it.getColumnIndex("isNew"))) > 0
                // A null fileName throws here, which Maybe.create turns into an error that
                // updateData logs and swallows.
                ReceivedImageEntity(id, fileName!!, dateTimeSaved, originalPath, isNew)
            } else {
                null
            }
        }
    }

    private fun getUriForReceivedImage(receivedImageEntity: ReceivedImageEntity): Uri? {
        Timber.v("getUriForReceivedImage(): $receivedImageEntity")
        // The pre-Q branch always returns a non-null file Uri. Only the MediaStore lookup can
        // return null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getUriForReceivedImageSdk29(receivedImageEntity)
        } else {
            getUriForReceivedImagePreSdk29(receivedImageEntity)
        }
    }

    private fun getUriForReceivedImagePreSdk29(receivedImageEntity: ReceivedImageEntity): Uri =
        Uri.fromFile(ImageFileManager.getFileForImage(receivedImageEntity.fileName))

    private fun getUriForReceivedImageSdk29(receivedImageEntity: ReceivedImageEntity): Uri? {
        Timber.v("getUriForReceivedImage(): $receivedImageEntity")
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.DISPLAY_NAME}=?",
            arrayOf(receivedImageEntity.fileName),
            null,
            null
        )
        // A null cursor makes the result null without a query of its rows.
        val result = cursor?.use {
            Timber.v("getUriForReceivedImage(): returned cursor for $receivedImageEntity")
            // Only the first row is read, so if several images share the display name, the one the
            // provider returns first is used. An id of zero or less is treated as not found.
            val contentResult = if (it.moveToFirst()) {
                Timber.v("getUriForReceivedImage(): moved to first")
                val recoveredId = it.getLong(it.getColumnIndex(MediaStore.Images.Media._ID))
                if (recoveredId > 0) {
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        recoveredId
                    )
                    uri
                } else {
                    null
                }
            } else {
                null
            }
            contentResult
        }

        Timber.v("getUriForReceivedImage(): returning $result")
        return result
    }

    override fun onActive() {
        super.onActive()
        // Passing true for descendants means changes to child Uris of the latest-image path also
        // trigger a re-query.
        context.contentResolver.registerContentObserver(
            URI,
            true,
            contentProviderObserver
        )
        // This initial query gives a new observer the current image without waiting for a change
        // notification.
        updateData()
    }

    override fun onInactive() {
        context.contentResolver.unregisterContentObserver(
            contentProviderObserver
        )
        // clear() disposes pending queries but keeps the composite usable, so the next onActive
        // can add new subscriptions.
        disposables.clear()
        super.onInactive()
    }

    companion object {
        /**
         * The same Uri is used both for querying and for registering the content observer, so each
         * notification is tied to the row that is read.
         */
        private val URI: Uri =
            Uri.withAppendedPath(
                ReceivedImagesContentProvider.Contract.CONTENT_URI,
                ReceivedImagesContentProvider.Contract.LATEST
            )
    }
}
