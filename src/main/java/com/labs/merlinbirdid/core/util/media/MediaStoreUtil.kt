package com.labs.merlinbirdid.core.util.media

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import timber.log.Timber

/**
 * Creates and fills JPEG entries in the shared MediaStore image collection. From API 29 a new
 * entry stays pending (hidden from other apps) until setImageInserted marks it complete.
 */
object MediaStoreUtil {

    private const val MIME_TYPE_JPEG = "image/jpeg"
    private const val MEDIA_DOCUMENTS_AUTHORITY = "com.android.providers.media.documents"

    /**
     * Returns the uri of a new image entry named displayName, in subDirectory (a path relative to
     * the shared storage root, Pictures when null), or null when the MediaStore refuses the entry.
     * With deleteIfExists, an entry of the same name in that folder is deleted first.
     */
    fun createImageUri(
        displayName: String,
        context: Context,
        deleteIfExists: Boolean,
        subDirectory: String?
    ): Uri? {
        val resolver = context.contentResolver
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val relativePath = subDirectory ?: Environment.DIRECTORY_PICTURES

        if (deleteIfExists) {
            val deleted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.delete(
                    collection,
                    "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} = ?",
                    arrayOf(displayName, "$relativePath/")
                )
            } else {
                // The file's own name may differ from displayName here, so only its folder is matched.
                resolver.delete(
                    collection,
                    "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.DATA} LIKE ?",
                    arrayOf(
                        displayName,
                        "${Environment.getExternalStorageDirectory().absolutePath}/$relativePath/%"
                    )
                )
            }
            Timber.v("createImageUri(): deleted %d existing %s", deleted, displayName)
        }

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE_JPEG)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        return try {
            resolver.insert(collection, values)
        } catch (e: Exception) {
            Timber.w(e, "createImageUri(): %s", displayName)
            null
        }
    }

    /**
     * Marks an entry made by createImageUri as complete, so other apps see it.
     */
    fun setImageInserted(uri: Uri, context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
            context.contentResolver.update(uri, values, null, null)
        }
    }

    /**
     * Writes data as the content of the entry and marks it complete.
     */
    fun writeImage(uri: Uri, context: Context, data: ByteArray) {
        context.contentResolver.openOutputStream(uri)?.use { it.write(data) }
            ?: throw IllegalStateException("cannot open $uri for writing")
        setImageInserted(uri, context)
    }

    /**
     * Turns a document uri of the media documents provider into the MediaStore uri of the same
     * image; any other uri is returned unchanged.
     */
    fun getMediaStoreUri(uri: Uri, context: Context): Uri {
        if (DocumentsContract.isDocumentUri(context, uri) && uri.authority == MEDIA_DOCUMENTS_AUTHORITY) {
            val parts = DocumentsContract.getDocumentId(uri).split(":")
            val id = parts.getOrNull(1)?.toLongOrNull()
            if (parts[0] == "image" && id != null) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            }
        }
        return uri
    }
}
