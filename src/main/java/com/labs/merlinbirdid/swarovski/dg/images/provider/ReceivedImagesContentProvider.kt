/*
 * Exposes the receivedImages Room table to other components as a ContentProvider. uriMatcher turns
 * each URI into an integer code, and query, insert and update branch on that code to make one
 * ReceivedImageDao call each. Incoming ContentValues become entities through
 * ReceivedImageEntity.fromContentValues. Query cursors watch the requested URI for changes, and
 * insert and update call notifyChange on their URI after writing, so readers holding those cursors
 * are told to reload. The database opens lazily on first use rather than in onCreate.
 */
package com.labs.merlinbirdid.swarovski.dg.images.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import com.labs.merlinbirdid.swarovski.dg.room.DgDatabase
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity

import timber.log.Timber

/**
 * Provider that serves received images from the Room database.
 */
class ReceivedImagesContentProvider : ContentProvider() {

    // A lazy property delegation makes the database initialisation thread-safe.
    private val dgDatabase by lazy { DgDatabase(context!!) }

    /**
     * "#" matches only a numeric segment and "*" matches any segment. For example,
     * received/setNotNew/7 gives CODE_NOT_NEW, received/fileName/a.jpg gives CODE_FILENAME, and
     * received/latest gives CODE_LATEST because "latest" is not numeric.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, CONTENT_PATH, CODE_ALL)
            addURI(AUTHORITY, "$CONTENT_PATH/$LATEST", CODE_LATEST)
            addURI(AUTHORITY, "$CONTENT_PATH/#", CODE_ITEM)
            addURI(AUTHORITY, "$CONTENT_PATH/$SET_NOT_NEW/#", CODE_NOT_NEW)
            addURI(AUTHORITY, "$CONTENT_PATH/$FILE_NAME/*", CODE_FILENAME)
        }
    }

    /**
     * Only the latest, item and fileName codes are readable. projection, selection, selectionArgs
     * and sortOrder are not used, so each result has the columns and order fixed by the DAO query.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Timber.d("query(): uri = $uri")
        val cursor: Cursor
        when (uriMatcher.match(uri)) {
            CODE_LATEST -> {
                Timber.d("query(): get the latest image not yet displayed")
                cursor = dgDatabase.receivedImageDao().findNewest()
            }
            CODE_ITEM -> {
                val id = ContentUris.parseId(uri)
                Timber.v("query(): get image with id = $id")
                cursor = dgDatabase.receivedImageDao().findById(id)
            }
            CODE_FILENAME -> {
                // For received/fileName/a.jpg this is "a.jpg"; a null segment becomes an empty
                // name.
                val fileName = uri.lastPathSegment ?: ""
                Timber.v("query(): querying for fileName = $fileName")
                cursor = dgDatabase.receivedImageDao().findByFileName(fileName)
            }
            else -> {
                throw IllegalArgumentException("Unsupported URI: $uri")
            }
        }
        // Links the cursor to notifyChange calls on this URI, so the writes below can prompt it to
        // reload.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * Every URI except the base collection gets the single-item type "vnd.android.cursor.item/" +
     * AUTHORITY + ".received"; the base URI throws.
     */
    override fun getType(uri: Uri): String? {
        val multiRecordsMimeType = "$AUTHORITY.$CONTENT_PATH"
        return when (uriMatcher.match(uri)) {
            CODE_ALL -> throw IllegalArgumentException("Unsupported URI: $uri")
            else -> "vnd.android.cursor.item/$multiRecordsMimeType"
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        Timber.d("insert(): values = $values")
        // Inserts are accepted only on the base URI, which is CONTENT_URI.
        if (uriMatcher.match(uri) != CODE_ALL) {
            throw IllegalArgumentException("Invalid URI, cannot insert $uri")
        }
        val id = dgDatabase.receivedImageDao().insert(ReceivedImageEntity.fromContentValues(values!!))
        context!!.contentResolver.notifyChange(uri, null)
        // For a new row id 5 this returns .../received/5, which query resolves through CODE_ITEM.
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        when (uriMatcher.match(uri)) {
            // The row to change is found by the id column inside values, not by the id in the URI.
            // The return value is Room's count of updated rows.
            CODE_ITEM -> {
                val entry = ReceivedImageEntity.fromContentValues(values!!)
                Timber.d("update(): $entry")
                val count = dgDatabase.receivedImageDao().update(entry)
                context!!.contentResolver.notifyChange(uri, null)
                count
            }
            CODE_NOT_NEW -> {
                val id = ContentUris.parseId(uri)
                Timber.d("update(): set NOT NEW with id = $id")
                // Clearing isNew removes the row from findNewest, so the latest URI moves on to
                // the next new image.
                val count = dgDatabase.receivedImageDao().setNotNew(id)
                context!!.contentResolver.notifyChange(uri, null)
                count
            }
            else -> throw IllegalArgumentException("Invalid URI, cannot update with ID: $uri")
        }

    /**
     * No work happens here; dgDatabase is built on the first query, insert or update.
     */
    override fun onCreate() = true

    // Defines constants for this provider
    companion object Contract {

        val AUTHORITY = "com.labs.merlinbirdid.swarovski.dg.images.provider"

        /**
         * Results from uriMatcher.match; each code maps to one pattern registered above.
         */
        const val CODE_ALL = 0

        const val CODE_LATEST = 1

        const val CODE_ITEM = 2

        const val CODE_NOT_NEW = 3

        const val CODE_FILENAME = 4

        const val CONTENT_PATH = "received"

        val CONTENT_URI: Uri = Uri.parse(StringBuilder("content://")
            .append(AUTHORITY)
            .append("/")
            .append(CONTENT_PATH)
            .toString())

        val LATEST = "latest"

        val SET_NOT_NEW = "setNotNew"

        val FILE_NAME = "fileName"

    }

}
