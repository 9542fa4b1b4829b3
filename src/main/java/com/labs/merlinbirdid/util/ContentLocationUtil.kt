package com.labs.merlinbirdid.util

import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.io.File
import java.util.concurrent.locks.ReentrantLock

/**
 * Util for accessing content on the file system
 */
object ContentLocationUtil {
    private lateinit var contentRoot: File
    private val lock = ReentrantLock()

    private val root: File
        get() = BaseApplication.context.filesDir

    // Resolved once: the legacy preferred location if set, otherwise the app's files directory
    fun getContentRoot(): File {
        // The resolved root is cached, so later preference changes are not seen.
        if (!::contentRoot.isInitialized) {
            lock.lock()
            try {
                var legacyContentRoot = legacyContentRoot
                // A blank stored preference falls back to the app's files directory.
                contentRoot = if (StringUtils.isBlank(legacyContentRoot)) {
                    this.root
                } else {

                    try {
                        val root = File(legacyContentRoot)
                        // The stored root is still used after the preference is cleared.
                        clearLegacy(root)
                        root
                    } catch (e: Exception) {
                        Timber.e(e, "getContentRoot(): $legacyContentRoot")
                        this.root
                    }
                }
            } finally {
                lock.unlock()
            }
        }
        return contentRoot
    }

    private fun clearLegacy(legacy: File) {
        // Drop the stored location when it points at the app's files directory
        if (legacy.absolutePath == this.root.absolutePath) {
            SharedPreferenceHelper.clearPreferredStorageLocation()
        }
    }

    private val legacyContentRoot: String
        get() = SharedPreferenceHelper.getPreferredStorageLocation()
}
