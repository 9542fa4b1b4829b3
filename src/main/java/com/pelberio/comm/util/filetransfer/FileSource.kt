/*
 * Represents an upload source that is either a local file or an Android content URI. It reports
 * size, name and readability, and adapts each variant to sshj's LocalSourceFile for SCP transfer.
 * Callers can check the nullable metadata and isReadable before calling scpSource. The Uri variant
 * resolves its metadata lazily through the ContentResolver.
 */
package com.pelberio.comm.util.filetransfer

import android.content.ContentResolver
import android.provider.OpenableColumns
import java.io.InputStream
import net.schmizz.sshj.xfer.FileSystemFile
import net.schmizz.sshj.xfer.LocalFileFilter
import net.schmizz.sshj.xfer.LocalSourceFile

sealed class FileSource {
    abstract val length: Long?
    abstract val fileName: String?
    abstract val isReadable: Boolean
    /**
     * Internal, so only code in this module can obtain the sshj adapter.
     */
    internal abstract fun scpSource(): LocalSourceFile

    data class File(val file: java.io.File) : FileSource() {
        override val length: Long
            get() = file.length()
        override val fileName: String
            get() = file.name
        /**
         * canRead can throw SecurityException; any exception counts as unreadable instead of
         * propagating.
         */
        override val isReadable: Boolean
            get() = try {
                file.canRead()
            } catch (_: Exception) {
                false
            }

        override fun scpSource() = FileSystemFile(file)

        override fun toString(): String = "File($file)"
    }

    data class Uri(
        val uri: android.net.Uri,
        private val contentResolver: ContentResolver
    ) : FileSource() {
        /**
         * Queried once and cached, including null when the query returns null, the provider has no
         * SIZE column, or the cursor is empty.
         */
        override val length by lazy {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it != -1 }
                if (index != null && cursor.moveToFirst()) {
                    cursor.getLong(index)
                } else {
                    null
                }
            }
        }
        /**
         * Falls back to the URI's last path segment, so the name is null only when that is null
         * too.
         */
        override val fileName: String? by lazy {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it != -1 }
                if (index != null && cursor.moveToFirst()) {
                    cursor.getString(index)
                } else {
                    null
                }
            } ?: uri.lastPathSegment
        }

        /**
         * Readable means a stream could be opened; it is closed at once, and a null stream or any
         * exception gives false.
         */
        override val isReadable: Boolean by lazy {
            try {
                contentResolver.openInputStream(uri)?.use {
                    true
                } == true
            } catch (_: Exception) {
                false
            }
        }

        override fun scpSource() = object : LocalSourceFile {
            // Throws IllegalArgumentException when size or name is unknown, so such URIs cannot be
            // sent.
            override fun getLength(): Long = requireNotNull(length) { "length" }
            override fun getName(): String = requireNotNull(fileName) { "fileName" }
            override fun isFile(): Boolean = true
            override fun isDirectory(): Boolean = false
            override fun getChildren(filter: LocalFileFilter?): Iterable<LocalSourceFile> =
                mutableListOf()

            override fun providesAtimeMtime() = true
            override fun getLastAccessTime(): Long = lastModifiedAt
            override fun getLastModifiedTime(): Long = lastModifiedAt
            override fun getPermissions(): Int = 420 // 0644 in octal
            // Opens a new stream on each call, and the caller must close it.
            override fun getInputStream(): InputStream =
                requireNotNull(contentResolver.openInputStream(uri)) {
                    "contentResolver.openInputStream($uri)"
                }
        }

        override fun toString(): String = "Uri($uri)"

        /**
         * The system time in seconds at creation is used as access and modification time.
         */
        private val lastModifiedAt = System.currentTimeMillis() / 1000
    }
}
