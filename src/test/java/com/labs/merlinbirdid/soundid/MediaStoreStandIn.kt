package com.labs.merlinbirdid.soundid

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/** The device's media store, as far as recordings use it: rows with a file each. */
class MediaStoreStandIn : ContentProvider() {
    private val files = mutableMapOf<Long, File>()
    private val names = mutableMapOf<Long, String>()
    private var lastId = 0L

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = ++lastId
        names[id] = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "$id"
        files[id] = File(context!!.cacheDir, "media-$id").apply { createNewFile() }
        return ContentUris.withAppendedId(uri, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // one row by its id, or the rows with the display name asked for
        val id = uri.lastPathSegment?.toLongOrNull()
        return MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME)).apply {
            names.filter { (key, name) -> if (id != null) key == id else name == selectionArgs?.firstOrNull() }
                .forEach { (key, name) -> addRow(arrayOf(key, name)) }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 1

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        if (files.remove(ContentUris.parseId(uri))?.delete() == true) 1 else 0

    override fun getType(uri: Uri) = "audio/wav"
}
