package com.labs.merlinbirdid.swarovski.dg

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ClipData
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns as Columns
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for the phone's media store (Robolectric has only a placeholder), installed at every start of the app
 * here (stubs/host's HostInstrumentation): its entries in a SQLite table (so the
 * apps' selections, sort orders and deletes work as on the phone), their contents in files of a
 * temporary folder. As the media store does, it ends relative paths with `/`, turns a `/` in a
 * display name into `_`, leaves pending entries out of collection queries and tells observers of
 * each change. A delete request (MediaStore.createDeleteRequest) is answered as the system answers it, with a
 * PendingIntent for its confirmation screen, [DeleteRequest].
 */
class MediaStoreOnThisMachine : ContentProvider() {

    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (${MediaStore.MediaColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT, ${MediaStore.MediaColumns.IS_PENDING} INTEGER DEFAULT 0)")
            listOf(Columns.DISPLAY_NAME, Columns.TITLE, Columns.MIME_TYPE, Columns.RELATIVE_PATH, Columns.DATE_ADDED, Columns.DATE_MODIFIED,
                Columns.DATE_TAKEN, Columns.SIZE, Columns.WIDTH, Columns.HEIGHT).forEach { execSQL("ALTER TABLE files ADD COLUMN $it") }
        }
    }
    private val dir: File by lazy { File(context!!.cacheDir, "media-store").apply { mkdirs() } }
    private var requests = 0

    override fun onCreate() = true.also {
        shadowOf(context!!.packageManager).addActivityIfNotPresent(ComponentName(context!!, DeleteRequest::class.java))
    }

    /** MediaStore.createDeleteRequest asks with the items' uris in "clip_data" and takes the PendingIntent of "result". */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "create_delete_request") return super.call(method, arg, extras)
        val screen = Intent(context, DeleteRequest::class.java).apply { clipData = extras!!.getParcelable("clip_data", ClipData::class.java) }
        return Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, ++requests, screen, PendingIntent.FLAG_IMMUTABLE)) }
    }

    override fun getType(uri: Uri): String? =
        query(uri, arrayOf(MediaStore.MediaColumns.MIME_TYPE), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insertOrThrow("files", null, normalized(values ?: ContentValues()))
        return ContentUris.withAppendedId(uri, id).also { changed(it) }
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.update("files", normalized(values ?: ContentValues()), where, args).also { if (it > 0) changed(uri) }
    }

    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        val ids = db.query("files", arrayOf(MediaStore.MediaColumns._ID), where, args, null, null, null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
        ids.forEach { File(dir, "$it").delete() }
        return db.delete("files", where, args).also { if (it > 0) changed(uri) }
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        projection?.forEach(::column)
        val (where, args) = where(uri, selection, selectionArgs)
        val visible = if (idOf(uri) == null) "(${where ?: "1"}) AND ${MediaStore.MediaColumns.IS_PENDING} = 0" else where
        return db.query("files", projection, visible, args, null, null, sortOrder)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(dir, "${idOf(uri)}"), ParcelFileDescriptor.parseMode(mode))

    private fun normalized(values: ContentValues) = ContentValues(values).apply {
        keySet().forEach(::column)
        getAsString(MediaStore.MediaColumns.RELATIVE_PATH)?.let { put(MediaStore.MediaColumns.RELATIVE_PATH, it.trimEnd('/') + "/") }
        getAsString(MediaStore.MediaColumns.DISPLAY_NAME)?.let { put(MediaStore.MediaColumns.DISPLAY_NAME, it.replace('/', '_')) }
    }

    /** Entries get the columns the apps write (the media store has them all). */
    private fun column(name: String) {
        val known = db.rawQuery("PRAGMA table_info(files)", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toSet() }
        if (name !in known) db.execSQL("ALTER TABLE files ADD COLUMN \"$name\"")
    }

    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<String>?> {
        val id = idOf(uri) ?: return selection to args?.map { it }?.toTypedArray()
        val where = "${MediaStore.MediaColumns._ID} = ?" + (selection?.let { " AND ($it)" } ?: "")
        return where to (listOf("$id") + (args?.toList() ?: emptyList())).toTypedArray()
    }

    private fun changed(uri: Uri) = context!!.contentResolver.notifyChange(uri, null)

    private fun idOf(uri: Uri): Long? = uri.lastPathSegment?.toLongOrNull()

    /**
     * The system's screen for a delete request: it asks the user; Allow deletes the items and answers RESULT_OK,
     * Deny (or back) answers RESULT_CANCELED.
     */
    class DeleteRequest : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val clip = intent.clipData!!
            AlertDialog.Builder(this)
                .setMessage("Allow ${applicationInfo.loadLabel(packageManager)} to delete ${clip.itemCount} item(s)?")
                .setPositiveButton("Allow") { _, _ ->
                    (0 until clip.itemCount).forEach { contentResolver.delete(clip.getItemAt(it).uri, null, null) }
                    setResult(RESULT_OK)
                    finish()
                }
                .setNegativeButton("Deny") { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
        }
    }

    companion object {
        /** Display names of the finished images in [relativePath], as the phone's gallery lists them. */
        fun imagesIn(relativePath: String): List<String> =
            RuntimeEnvironment.getApplication().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), "${MediaStore.MediaColumns.RELATIVE_PATH} = ?", arrayOf("$relativePath/"), null)
                ?.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }.orEmpty()
    }
}
