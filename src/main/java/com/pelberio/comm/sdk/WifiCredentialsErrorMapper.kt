/*
 * Rewrites an error from fetching Wi-Fi credentials: a NoSuchElementException, as from an empty
 * source, becomes an IllegalStateException naming the cause, and any other error passes through
 * unchanged.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.WifiCredentials

import io.reactivex.Single
import io.reactivex.SingleSource

import java.util.NoSuchElementException

internal object WifiCredentialsErrorMapper : (Throwable) -> SingleSource<WifiCredentials> {
    override fun invoke(error: Throwable): SingleSource<WifiCredentials> {
        return if (error is NoSuchElementException) {
            Single.error(IllegalStateException("getWifiCredentials() was empty in subscribeToFiles()"))
        } else {
            Single.error(error)
        }
    }
}
