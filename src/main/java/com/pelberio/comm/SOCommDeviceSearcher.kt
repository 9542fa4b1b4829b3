/*
 * Declares device scanning, where search emits lists of found devices and failed scans carry their
 * error code, and create builds the Android implementation.
 */
package com.pelberio.comm

import android.content.Context
import com.pelberio.comm.sdk.searcher.AndroidSOCommDeviceSearcher
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import org.threeten.bp.LocalDateTime

interface SOCommDeviceSearcher {

    @CheckReturnValue
    fun search(): Observable<List<FoundDevice>>

    data class FoundDevice(
        val deviceName: String,
        val address: String,
        val rssi: Int,
        val lastScanned: LocalDateTime
    )

    class ScanFailedException(val errorCode: Int) : RuntimeException(
        "Bluetooth LE scan failed with errorCode $errorCode"
    )

    companion object {
        // JvmStatic lets Java callers write SOCommDeviceSearcher.create(context) without the
        // Companion qualifier.
        @JvmStatic
        fun create(context: Context): SOCommDeviceSearcher {
            return AndroidSOCommDeviceSearcher(context)
        }
    }

}
