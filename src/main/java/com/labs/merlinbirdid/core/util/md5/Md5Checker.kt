package com.labs.merlinbirdid.core.util.md5

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.core.content.Md5CheckException
import java.security.MessageDigest
import timber.log.Timber

/**
 * Checks downloaded files against the MD5 their manifest gives.
 */
class Md5Checker(private val context: Context) {

    /**
     * Returns true when the MD5 of the content at sourceUri equals expectedMd5 (hex, any case), and
     * throws Md5CheckException when it does not, so a caller that only calls check stops there.
     * Blocks while the content is read.
     */
    fun check(sourceUri: Uri, expectedMd5: String): Boolean {
        val actual = md5(sourceUri)
        Timber.v("check(): $sourceUri expected $expectedMd5, found $actual")
        if (!actual.equals(expectedMd5.trim(), ignoreCase = true)) throw Md5CheckException()
        return true
    }

    private fun md5(uri: Uri): String {
        val digest = MessageDigest.getInstance("MD5")
        val input = context.contentResolver.openInputStream(uri)
            ?: throw IllegalStateException("cannot read $uri")
        input.use {
            val buffer = ByteArray(BUFFER_SIZE)
            while (true) {
                val read = it.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private companion object {
        const val BUFFER_SIZE = 64 * 1024
    }
}
