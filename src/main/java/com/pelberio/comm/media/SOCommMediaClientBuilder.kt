package com.pelberio.comm.media

import android.content.Context
import com.pelberio.comm.media.itemsource.MediaItemCache
import com.pelberio.comm.media.local.AndroidLocalStorageManager
import com.pelberio.comm.media.local.LocalStorageManager
import com.pelberio.comm.media.local.MediaStoreStorageObserver
import com.pelberio.comm.media.local.StorageObserver
import com.pelberio.comm.media.thumbnail.AndroidAvailableThumbnailsManager
import com.pelberio.comm.media.thumbnail.AvailableThumbnailsManager
import com.pelberio.comm.media.util.MediaTypeChooser
import com.pelberio.comm.media.util.PermissionUtil
import com.pelberio.logging.SOLogger
import java.io.File

/**
 * Builds a media client. deviceCommunication, mediaType, mediaFileNameHandler and folderName are
 * required. build() returns a single client for one type, otherwise a combined client.
 */
class SOCommMediaClientBuilder(private val context: Context) {
    /**
     * Null means thumbnailCache() was never called. In that case a 25 MB cache under
     * context.cacheDir is used, not "no cache".
     */
    private var cacheEnabled: Boolean? = null
    private var debugSink: ((String, String) -> Unit)? = null
    private var warningSink: ((String, String) -> Unit)? = null
    private var errorSink: ((String, String) -> Unit)? = null
    private var cacheFolder: File? = null
    private var cacheMaxSize: Long? = null
    private var deviceCommunication: DeviceCommunication? = null
    private var mediaTypes: Array<out MediaType>? = null
    private var folderName: String? = null
    /**
     * Zero is accepted. Int.MAX_VALUE signals loading all thumbnails.
     */
    private var maxNumberOfThumbnailsToFetch: Int = 10
    private var mediaFileNameHandler: MediaFileNameHandler? = null

    fun debugLogs(sink: ((String, String) -> Unit)?): SOCommMediaClientBuilder {
        this.debugSink = sink
        return this
    }

    fun warningLogs(sink: ((String, String) -> Unit)?): SOCommMediaClientBuilder {
        this.warningSink = sink
        return this
    }

    fun errorLogs(sink: ((String, String) -> Unit)?): SOCommMediaClientBuilder {
        this.errorSink = sink
        return this
    }

    /**
     * @param deviceCommunication must not be null.
     */
    fun deviceCommunication(deviceCommunication: DeviceCommunication): SOCommMediaClientBuilder {
        this.deviceCommunication = deviceCommunication
        return this
    }

    /**
     * @param mediaTypes these are the [MediaType]s that should be considered while interacting with media items.
     * If you set both, i.e. `mediaType(MediaType.Picture, MediaType.Video)` then the client is a combination of a client
     * interacting with pictures and a client interacting with videos.
     */
    fun mediaType(vararg mediaTypes: MediaType): SOCommMediaClientBuilder {
        // Duplicates and an empty array are accepted here and only rejected in build().
        this.mediaTypes = mediaTypes
        return this
    }

    /**
     * @param enabled if true, [cacheFolder] and [maxCacheSize] must not be null. If false - no thumbnails will be cached.
     * @param cacheFolder the folder on disk in which the bitmaps are cached.
     * @param maxCacheSize the maximum size of the cache on disk in Bytes.
     *
     * If [enabled] is not set, the cache with a max size of 25 MB is used.
     */
    fun thumbnailCache(enabled: Boolean, cacheFolder: File?, maxCacheSize: Long?): SOCommMediaClientBuilder {
        // Rejected at call time. Disabling may pass nulls, and an earlier folder or size is then
        // overwritten with them.
        if (enabled && (cacheFolder == null || maxCacheSize == null)) {
            throw IllegalArgumentException("If 'enabled' is set to true, 'cacheFolder' and 'maxCacheSize' must not be null.")
        }
        this.cacheEnabled = enabled
        this.cacheFolder = cacheFolder
        this.cacheMaxSize = maxCacheSize
        return this
    }

    /**
     * @param folderName name of the subfolder in shared local storage in which this client will manage files.
     * Only alphanumeric characters and spaces are allowed.
     */
    fun folderName(folderName: String): SOCommMediaClientBuilder {
        // Blank is tested first, so an empty or whitespace-only name gets the blank message.
        // isLetterOrDigit also accepts non-ASCII Unicode letters and digits.
        if (folderName.isBlank()) {
            throw IllegalArgumentException("folderName must not be blank")
        } else if (folderName.any { !it.isLetterOrDigit() && it != ' ' }) {
            throw IllegalArgumentException("folderName may only contain letters (upper- and lowercase), digits and spaces.")
        }
        this.folderName = folderName
        return this
    }

    /**
     * Controls how many thumbnails should be fetched for each MediaType, defaulting to 10.
     */
    fun maxNumberOfThumbnailsToFetch(maxNumberOfThumbnailsToFetch: Int): SOCommMediaClientBuilder {
        if (maxNumberOfThumbnailsToFetch < 0) {
            throw IllegalArgumentException(
                "maxNumberOfThumbnailsToFetch must be a positive number ( >= 0). Use 'Int.MAX_VALUE' if you want to signal to always " +
                        "load all thumbnails."
            )
        }
        this.maxNumberOfThumbnailsToFetch = maxNumberOfThumbnailsToFetch
        return this
    }

    /**
     * Sets the handler that names the media files. Must be set before calling [build].
     */
    fun mediaFileNameHandler(mediaFileNameHandler: MediaFileNameHandler): SOCommMediaClientBuilder {
        this.mediaFileNameHandler = mediaFileNameHandler
        return this
    }

    /**
     * Construct the client.
     *
     * @throws IllegalStateException or IllegalArgumentException if not all mandatory properties were set.
     */
    fun build(): SOCommMediaClient {
        val applicationContext = context.applicationContext

        val deviceCommunication =
            deviceCommunication ?: throw IllegalStateException("deviceCommunication must be set using '.deviceCommunication()'")
        val mediaTypes = this.mediaTypes ?: throw IllegalStateException("mediaTypes must be set using '.mediaType()'")

        // An empty array passes this test (0 == 0) and is caught by the emptiness check below.
        if (mediaTypes.toSet().size != mediaTypes.size) {
            throw IllegalStateException("mediaTypes must not contain the same MediaType more than once in '.mediaType()'.")
        }

        if (mediaTypes.isEmpty()) {
            throw IllegalArgumentException("At least 1 MediaType must be set using '.mediaType()'")
        }
        if (this.mediaFileNameHandler == null) {
            throw IllegalArgumentException("A mediaFileNameHandler must be set using '.mediaFileNameHandler()'")
        }

        val soLogger = SOLogger(debugSink, warningSink, errorSink)
        val permissionUtil = PermissionUtil(applicationContext)

        // With one type the client is not marked as part of a combined client. With more, the pair
        // is always Picture and Video, whatever the array holds.
        return if (mediaTypes.size == 1) {
            createInstance(mediaTypes.first(), false, soLogger, deviceCommunication, permissionUtil)
        } else {
            CombinedSOCommMediaClient(
                createInstance(MediaType.Picture, true, soLogger, deviceCommunication, permissionUtil),
                createInstance(MediaType.Video, true, soLogger, deviceCommunication, permissionUtil),
                soLogger
            )
        }
    }

    /**
     * Called once per media type. Each call creates its own storage observer, cache, local storage
     * manager and thumbnail manager. The logger, deviceCommunication and permissionUtil are
     * shared.
     */
    private fun createInstance(
        mediaType: MediaType,
        isPartOfACombinedMediaClient: Boolean,
        soLogger: SOLogger,
        deviceCommunication: DeviceCommunication,
        permissionUtil: PermissionUtil
    ): AndroidSOCommMediaClient {
        val applicationContext = context.applicationContext
        val mediaTypeChooser = MediaTypeChooser(
            mediaType
        )

        val contentResolver = applicationContext.contentResolver
        val storageObserver: StorageObserver =
            MediaStoreStorageObserver(
                contentResolver,
                soLogger,
                mediaTypeChooser
            )
        // In a combined client, both instances get separate MediaItemCache objects pointing at the
        // same folder and size. Default size: 25 * 1024 * 1024 = 26,214,400 bytes.
        val cache = when (cacheEnabled) {
            true ->  MediaItemCache(
                cacheFolder ?: throw IllegalArgumentException("cacheFolder not set"),
                cacheMaxSize ?: throw IllegalArgumentException("cacheMaxSize not set")
            )
            false -> null
            null -> MediaItemCache(File(context.cacheDir, "MediaClientCache"), 25L * 1024 * 1024 /* 25 MB */)
        }
        // A missing folderName is only detected here, so build() throws it after the logger and
        // permissionUtil have been created.
        val folderName = this.folderName ?: throw IllegalArgumentException("A folderName must be set using '.folderName()'")

        // Non-null because build() rejects a null handler before any createInstance call.
        val mediaFileNameHandler = this.mediaFileNameHandler!!

        val localStorageManager: LocalStorageManager =
            AndroidLocalStorageManager(
                applicationContext,
                folderName,
                storageObserver,
                mediaType,
                isPartOfACombinedMediaClient,
                mediaTypeChooser,
                permissionUtil,
                soLogger,
                mediaFileNameHandler
            )

        val thumbnailManager: AvailableThumbnailsManager =
            AndroidAvailableThumbnailsManager(context, mediaType, soLogger)
        return AndroidSOCommMediaClient(
            deviceCommunication,
            mediaType,
            isPartOfACombinedMediaClient,
            localStorageManager,
            thumbnailManager,
            permissionUtil,
            folderName,
            maxNumberOfThumbnailsToFetch,
            cache,
            soLogger,
            contentResolver,
            mediaFileNameHandler
        )
    }
}
