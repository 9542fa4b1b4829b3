/*
 * Maps errors of a WifiCredentials Single: NoSuchElementException, which RxJava raises when a
 * required item is missing, becomes an IllegalStateException about empty credentials, and other
 * errors pass through unchanged.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.WifiCredentials
import io.reactivex.Single
import io.reactivex.SingleSource
import java.util.NoSuchElementException

internal object SendFileErrorMapper : Function1<Throwable, SingleSource<out WifiCredentials>> {
    override fun invoke(throwable: Throwable): SingleSource<WifiCredentials> {
        return if (throwable is NoSuchElementException) {
            Single.error(IllegalStateException("getWifiCredentials() was " +
                    "empty in sendFile()"))
        } else {
            Single.error(throwable)
        }
    }
}
