package com.labs.merlinbirdid.swarovski.dg

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/**
 * The phone's media store for tests (Robolectric has none): image entries kept in memory, their
 * contents in files of a temporary folder. Only what the app's media code asks of it.
 */
class MediaStoreOnThisMachine : ContentProvider() {

    private val rows = LinkedHashMap<Long, ContentValues>()
    private val dir: File by lazy { File(context!!.cacheDir, "media-store").apply { mkdirs() } }
    private var nextId = 1L

    override fun onCreate() = true

    override fun getType(uri: Uri): String? = rows[idOf(uri)]?.getAsString(MediaStore.MediaColumns.MIME_TYPE)

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        rows[id] = ContentValues(values).apply {
            getAsString(MediaStore.MediaColumns.RELATIVE_PATH)?.let { put(MediaStore.MediaColumns.RELATIVE_PATH, it.trimEnd('/') + "/") }
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        rows[idOf(uri)]?.let { it.putAll(values); 1 } ?: 0

    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val gone = matching(uri, selection, selectionArgs)
        gone.forEach { rows.remove(it); File(dir, "$it").delete() }
        return gone.size
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING)
        return MatrixCursor(columns).apply {
            matching(uri, selection, selectionArgs).forEach { id ->
                val row = rows.getValue(id)
                addRow(arrayOf<Any?>(id, row.getAsString(columns[1]), row.getAsString(columns[2]), row.getAsInteger(columns[3]) ?: 0))
            }
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(dir, "${idOf(uri)}"), ParcelFileDescriptor.parseMode(mode))

    /** Entries of [uri] (one entry, or the collection) whose columns equal the arguments of a `A = ? AND B = ?` selection. */
    private fun matching(uri: Uri, selection: String?, args: Array<out String>?): List<Long> {
        val ids = idOf(uri)?.let { listOfNotNull(it.takeIf(rows::containsKey)) } ?: rows.keys.toList()
        val columns = selection?.split(" AND ")?.map { it.substringBefore("=").trim() } ?: emptyList()
        return ids.filter { id -> columns.withIndex().all { (i, column) -> rows.getValue(id).getAsString(column) == args?.getOrNull(i) } }
    }

    private fun idOf(uri: Uri): Long? = uri.lastPathSegment?.toLongOrNull()

    companion object {
        fun install(): MediaStoreOnThisMachine = Robolectric.setupContentProvider(MediaStoreOnThisMachine::class.java, MediaStore.AUTHORITY)

        /** Display names of the finished images in [relativePath]. */
        fun MediaStoreOnThisMachine.imagesIn(relativePath: String): List<String> =
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "${MediaStore.MediaColumns.RELATIVE_PATH} = ? AND ${MediaStore.MediaColumns.IS_PENDING} = ?", arrayOf("$relativePath/", "0"), null)
                .use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList() }
    }
}
