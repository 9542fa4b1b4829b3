/*
 * Publishes the latest received image from a content provider as an Rx stream. Construction
 * registers a content observer on the provider's latest-image URI and runs one initial query on
 * the IO dispatcher. Each change re-queries the provider, turns the first row into a
 * ReceivedImageEntity, resolves a displayable Uri for it, and emits both through latestImage. The
 * Uri comes from a MediaStore lookup by display name on API 29 and later, or from a file path
 * before that. markDisplayed sends an update to the provider, and onCleared unregisters the
 * observer and cancels every coroutine started here.
 */
package com.labs.merlinbirdid.swarovski.dg

import android.app.Application
import android.content.ContentUris
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import com.labs.merlinbirdid.swarovski.dg.images.ImageFileManager
import com.labs.merlinbirdid.swarovski.dg.images.ReceivedImage
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider.Contract
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity
import com.labs.merlinbirdid.swarovski.settings.dg.ActivateDgUseCase
import com.labs.merlinbirdid.util.BaseApplication
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import timber.log.Timber

@Deprecated("use DgViewModelV2")
class DgViewModelOld(context: Application) : AndroidViewModel(context), CoroutineScope {

    companion object {

        /**
         * The same URI is both observed and queried; the observer is registered with descendants
         * included, so changes under this path also trigger onChange.
         */
        private val uri = Uri.withAppendedPath(
            Contract.CONTENT_URI,
            Contract.LATEST
        )
    }

    /**
     * This is the parent of every coroutine launched here; cancelling it in onCleared stops a
     * pending initial load or markDisplayed call.
     */
    private val job = Job()

    private val context = context

    private val activateDgUseCase: ActivateDgUseCase = KoinJavaComponent.get(ActivateDgUseCase::class.java)

    /**
     * A BehaviorSubject replays the last image to new subscribers; until the first successful
     * lookup it holds nothing.
     */
    val latestImage: Subject<ReceivedImage> = BehaviorSubject.create()
    var finderStatus: FinderStatusLiveData = FinderStatusLiveData

    // Always reported as disabled; the stored value is never read.
    var finderEnabled: Boolean = false
        get() = false

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * With no Handler, onChange runs on the thread that delivers the notification rather than the
     * main thread, which the blocking queries it calls require.
     */
    private val contentProviderObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            val value = getContentProviderValue()
            Timber.v("onChange(): value = $value")
            // Null means no row or no cursor; nothing is emitted, so subscribers keep the previous
            // image.
            if (value != null) {
                getUriForReceivedImage(value)?.let {
                    latestImage.onNext(ReceivedImage(value, it))
                }
            }
        }
    }

    fun markDisplayed(image: ReceivedImageEntity) {
        launch {
            Timber.d("markDisplayed(): $image")
            // The entity id follows the SET_NOT_NEW segment; the update below passes no values or
            // selection, so the path carries everything the provider gets.
            val uri = Uri.withAppendedPath(
                Contract.CONTENT_URI,
                "${Contract.SET_NOT_NEW}/${image.id}"
            )

            // launch runs on Main, so the blocking resolver call is moved to IO.
            withContext(Dispatchers.IO) {
                BaseApplication.context.contentResolver.update(uri, null, null, null)
            }
        }
    }

    init {
        // Property initializers above run before this block, so contentProviderObserver already
        // exists when it is registered.
        initLatestImage()
    }

    private fun initLatestImage() {
        Timber.d("initLatestImage(): registering observer for $uri")
        // Registering before the initial query means a change between the two is not missed, at
        // the cost of possibly emitting the same image twice.
        context.contentResolver.registerContentObserver(uri, true, contentProviderObserver)

        launch {
            withContext(Dispatchers.IO) {
                val value = getContentProviderValue()
                if (value != null) {
                    Timber.v("initLatestImage(): emitting $value")
                    getUriForReceivedImage(value)?.let {
                        latestImage.onNext(ReceivedImage(value, it))
                    }
                }
            }
        }
    }

    override fun onCleared() {
        context.contentResolver.unregisterContentObserver(contentProviderObserver)
        job.cancel()
    }

    // region Internal

    @WorkerThread
    internal fun getContentProviderValue(): ReceivedImageEntity? {
        Timber.v("getContentProviderValue()")
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        // A null cursor yields null.
        return cursor?.let { fromCursor(it) }
    }

    private fun fromCursor(cursor: Cursor): ReceivedImageEntity? {
        Timber.v("fromCursor()")
        // use closes the cursor even if reading a column throws.
        return cursor.use {
            // Only the first row is read; any further rows are ignored.
            if (it.moveToNext()) {
                ReceivedImageEntity(
                    it.getLong(it.getColumnIndex("id")),
                    it.getString(it.getColumnIndex("fileName"))!!,
                    try {
                        // A stored zero gives a null date, as does any exception while reading; a
                        // non-zero value is divided by 1000 first, so 5000 becomes Date(5).
                        val timestamp = it.getLong(it.getColumnIndex("dateTimeSaved"))
                        if (timestamp != 0L) Date(timestamp/1000) else null
                    } catch (e: Exception) {
                        null
                    },
                    it.getString(it.getColumnIndex("path")),
                    it.getInt(it.getColumnIndex("isNew")) > 0
                )
            } else {
                null
            }
        }
    }

    @WorkerThread
    internal fun getUriForReceivedImage(image: ReceivedImageEntity): Uri? {
        Timber.v("getUriForReceivedImage(): $image")
        // API 29 and later need a MediaStore content Uri instead of a file Uri.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getUriForReceivedImageSdk29(image)
        } else {
            getUriForReceivedImagePreSdk29(image)
        }
    }

    @WorkerThread
    private fun getUriForReceivedImagePreSdk29(image: ReceivedImageEntity) =
        Uri.fromFile(ImageFileManager.getFileForImage(image.fileName))

    @RequiresApi(Build.VERSION_CODES.Q)
    @WorkerThread
    private fun getUriForReceivedImageSdk29(image: ReceivedImageEntity): Uri? {
        Timber.v("getUriForReceivedImage(): $image")
        // Only _ID is projected, matched on display name equal to the entity's fileName; if
        // several images match, the first is used.
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.DISPLAY_NAME}=?",
            arrayOf(image.fileName),
            null,
            null
        )
        val imageUri = cursor?.use {
            Timber.v("getUriForReceivedImage(): returned cursor for $image")
            if (it.moveToFirst()) {
                Timber.v("getUriForReceivedImage(): moved to first")
                val idIndex = it.getColumnIndex(MediaStore.Images.Media._ID)
                val id = it.getLong(idIndex)
                // A non-positive id is treated as no match and gives null.
                if (id > 0) {
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                } else null
            } else {
                null
            }
        }
        Timber.v("getUriForReceivedImage(): returning $imageUri")
        return imageUri
    }

    // endregion Internal
}
