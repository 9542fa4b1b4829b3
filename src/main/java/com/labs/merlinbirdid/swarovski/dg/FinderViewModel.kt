/*
 * Publishes the newest received image from a content provider as a stream and lets the UI mark
 * images as displayed. On creation it registers a ContentObserver on the provider's latest-image
 * URI. It also runs one query on the IO dispatcher, so subscribers get a value before any change
 * occurs. Each query reads one row into a ReceivedImageEntity and then resolves a displayable URI:
 * a MediaStore content URI on Android 10 and later, or a file URI before that. Coroutines run on a
 * Job plus the Main dispatcher, and onCleared unregisters the observer and cancels that Job.
 */
package com.labs.merlinbirdid.swarovski.dg

import android.app.Application
import android.content.ContentUris
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import com.labs.merlinbirdid.swarovski.dg.images.ImageFileManager
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity
import com.labs.merlinbirdid.util.BaseApplication
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.grandcentrix.tray.AppPreferences
import timber.log.Timber

class FinderViewModel(private val context: Application) : AndroidViewModel(context), CoroutineScope {

    companion object {
        private val uri: Uri = Uri.withAppendedPath(
            ReceivedImagesContentProvider.Contract.CONTENT_URI,
            ReceivedImagesContentProvider.Contract.LATEST
        )
    }

    data class ReceivedImage(val entity: ReceivedImageEntity, val uri: Uri)

    /**
     * Parent of every coroutine launched here; cancelling it in onCleared stops pending queries
     * and updates along with the ViewModel.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val appPreferences: AppPreferences by lazy {
        AppPreferences(BaseApplication.context)
    }

    /**
     * With a null Handler, onChange runs on a binder thread, so the query below stays off the main
     * thread. Only images that resolve to a URI are emitted.
     */
    private val contentProviderObserver = object : ContentObserver(null) {
        override fun onChange(self: Boolean) {
            val value = getContentProviderValue()
            Timber.v("onChange(): value = $value")
            value?.also {
                getUriForReceivedImage(it)?.let { uri ->
                    latestImage.onNext(ReceivedImage(it, uri))
                }
            }
        }
    }

    /**
     * Persisted in AppPreferences under the key finderEnabled, and false when never set.
     */
    var finderEnabled: Boolean
        set(enabled) = appPreferences.put("finderEnabled", enabled)
        get() = appPreferences.getBoolean("finderEnabled", false)

    var finderStatus: FinderStatusLiveData = FinderStatusLiveData
    /**
     * Replays the last emitted image to each new subscriber.
     */
    val latestImage: Subject<ReceivedImage> = BehaviorSubject.create()

    init {
        initLatestImage()
    }

    private fun initLatestImage() {
        Timber.d("initLatestImage(): registering observer for $uri")
        // notifyForDescendants is true, so changes to child URIs of the latest URI also trigger
        // onChange.
        context.contentResolver.registerContentObserver(uri, true, contentProviderObserver)

        this.launch {
            withContext(Dispatchers.IO) {
                getContentProviderValue()?.let {
                    Timber.v("initLatestImage(): emitting $it")
                    getUriForReceivedImage(it)?.let { uri ->
                        latestImage.onNext(ReceivedImage(it, uri))
                    }
                }
            }
        }
    }

    fun markDisplayed(image: ReceivedImageEntity) {
        this.launch {
            Timber.d("markDisplayed(): $image")

            // For an image with id 42 this appends SET_NOT_NEW/42; update is called with no values
            // or selection, so the id travels only in the path.
            val uri = Uri.withAppendedPath(
                ReceivedImagesContentProvider.Contract.CONTENT_URI,
                "${ReceivedImagesContentProvider.Contract.SET_NOT_NEW}/${image.id}"
            )

            withContext(Dispatchers.IO) {
                BaseApplication.context.contentResolver.update(uri, null, null, null)
            }
        }
    }

    override fun onCleared() {
        context.contentResolver.unregisterContentObserver(contentProviderObserver)
        job.cancel()
    }

    internal fun getContentProviderValue(): ReceivedImageEntity? {
        Timber.v("getContentProviderValue()")
        // A null cursor from the resolver gives null; otherwise fromCursor reads the cursor and
        // closes it.
        context.contentResolver.query(uri, null, null, null, null)?.let { cursor ->
            return cursor.fromCursor()
        }
        return null
    }

    private fun Cursor.fromCursor(): ReceivedImageEntity? {
        Timber.v("fromCursor()")
        // Only the first row is read, and an empty cursor gives null.
        use { cursor ->
            if (!cursor.moveToNext()) {
                return null
            }

            val id = cursor.getLong(cursor.getColumnIndex("id"))
            val fileName = cursor.getString(cursor.getColumnIndex("fileName"))
            val dateTimeSaved =
                try {
                    // A stored 0 means no date. Other values are divided by 1000 before the Date
                    // is built, so 5000 gives Date(5). Any exception while reading also falls back
                    // to null.
                    cursor.getLong(cursor.getColumnIndex("dateTimeSaved")).takeUnless { it == 0L }
                        ?.div(1000)
                        ?.let { Date(it) }
                } catch (e: Exception) {
                    null
                }
            val path = cursor.getString(cursor.getColumnIndex("path"))
            val isNew = cursor.getInt(cursor.getColumnIndex("isNew")) > 0

            return ReceivedImageEntity(id, fileName, dateTimeSaved, path, isNew)
        }
    }

    internal fun getUriForReceivedImage(image: ReceivedImageEntity): Uri? {
        Timber.v("getUriForReceivedImage(): $image")
        // From API 29 (Q) the image is looked up in MediaStore, which can return null. Earlier
        // versions build a file URI directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getUriForReceivedImageSdk29(image)
        } else {
            getUriForReceivedImagePreSdk29(image)
        }
    }

    private fun getUriForReceivedImagePreSdk29(image: ReceivedImageEntity): Uri {
        return Uri.fromFile(ImageFileManager.getFileForImage(image.fileName))
    }

    private fun getUriForReceivedImageSdk29(image: ReceivedImageEntity): Uri? {
        Timber.v("getUriForReceivedImage(): $image")

        val projection = arrayOf(
            MediaStore.Images.Media._ID
        )
        // Matches by DISPLAY_NAME only, so if several images share the name, the first row
        // returned is used.
        val selection = "${MediaStore.Images.Media.DISPLAY_NAME}=?"
        val selectionArgs = arrayOf(image.fileName)

        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null,
            null
        )?.use { cursor ->
            Timber.v("getUriForReceivedImage(): returned cursor for $image")
            if (cursor.moveToFirst()) {
                Timber.v("getUriForReceivedImage(): moved to first")
                val idx = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                // Ids of 0 or less are rejected and fall through to the null return.
                cursor.getLong(idx).takeIf { it > 0 }?.let {
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        it
                    )

                    Timber.v("getUriForReceivedImage(): returning $uri")
                    return uri
                }
            }
        }

        Timber.v("getUriForReceivedImage(): returning null")

        return null
    }
}
